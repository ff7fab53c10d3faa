package diskcache

import app.database.DiskCacheEditor
import okio.FileSystem

/**
 * A cache of entries kept as files on [fileIndex]; [size] is the bytes its clean files hold. The
 * cache is the lock its editors take.
 */
class DiskLruCache(@JvmField val fileIndex: FileSystem) {

    var size: Long = 0
        private set

    /**
     * Ends the edit of [editor]'s entry. On success the dirty files replace the clean ones (a value
     * that was not written keeps or gets an empty clean file); a value marked written whose dirty
     * file is gone fails the whole edit. On failure the dirty files are deleted.
     */
    @Synchronized
    fun completeEdit(editor: DiskCacheEditor, success: Boolean) {
        val entry = editor.data as DiskCacheEntry
        check(entry.currentEditor == editor)
        val written = editor.state as BooleanArray
        var commit = success
        if (commit) {
            for (i in 0 until DiskCacheEntry.VALUE_COUNT) {
                if (written[i] && !fileIndex.exists(entry.dirtyFiles[i])) {
                    commit = false
                    break
                }
            }
        }
        if (commit) {
            for (i in 0 until DiskCacheEntry.VALUE_COUNT) {
                val dirty = entry.dirtyFiles[i]
                val clean = entry.cleanFiles[i]
                if (fileIndex.exists(dirty)) {
                    fileIndex.atomicMove(dirty, clean)
                } else if (!fileIndex.exists(clean)) {
                    fileIndex.write(clean) {}
                }
                val oldLength = entry.lengths[i]
                val newLength = fileIndex.metadata(clean).size ?: 0L
                entry.lengths[i] = newLength
                size = size - oldLength + newLength
            }
        } else {
            for (i in 0 until DiskCacheEntry.VALUE_COUNT) {
                fileIndex.delete(entry.dirtyFiles[i])
            }
        }
        entry.currentEditor = null
    }
}
