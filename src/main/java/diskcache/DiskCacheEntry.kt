package diskcache

import app.database.DiskCacheEditor
import okio.Path

/**
 * One entry of a [DiskLruCache]: its two value files under the cache directory, each with a clean
 * file ("key.i") that readers see and a dirty file ("key.i.tmp") that an edit writes, and the
 * editor that currently edits it.
 */
class DiskCacheEntry(@JvmField val key: String, directory: Path) {

    @JvmField
    val lengths = LongArray(VALUE_COUNT)

    @JvmField
    val cleanFiles = ArrayList<Path>(VALUE_COUNT)

    @JvmField
    val dirtyFiles = ArrayList<Path>(VALUE_COUNT)

    @JvmField
    var currentEditor: DiskCacheEditor? = null

    init {
        for (i in 0 until VALUE_COUNT) {
            cleanFiles += directory / "$key.$i"
            dirtyFiles += directory / "$key.$i.tmp"
        }
    }

    companion object {
        /** Values per entry; an editor has one written flag for each. */
        const val VALUE_COUNT = 2
    }
}
