/*
 * Loads one page of blocks from the server and marks the blocks that already have a local,
 * non-deleted copy. It builds an IN query over the page's block ids, reads the matching remote ids
 * through Room, and sets localSaved on every block whose id was found.
 */
package account

import androidx.room.RoomSQLiteQuery
import app.block.AppDatabaseHolder
import app.block.TimestampHolder
import com.ixdenix.ags.model.Block
import com.ixdenix.ags.model.Page
import com.ixdenix.ags.repo.db.AppDatabase

suspend fun loadBlockPage(pageIndex: Int, size: Int, startTime: Long?, endTime: Long?, region: Int?, search: String?): Page<Block> {
    val page = App.service.getBlocks(pageIndex, size, startTime, endTime, region, search)
    val ids = ArrayList<Long>().apply { for (b in page.list) add(b.blockId) }
    val db: AppDatabase = AppDatabaseHolder.db
    // The SQL gets one placeholder per id, so three ids give IN (?,?,?), and bind indexes start at
    // 1.
    val supportSQLiteQuery = RoomSQLiteQuery.acquire(
        StringBuilder().apply {
            append("SELECT remote_block_id, update_time FROM block WHERE remote_block_id IN (")
            for (idx in ids.indices) {
                append("?")
                if (idx < ids.size - 1) append(",")
            }
            append(") AND is_delete = 0")
        }.toString(),
        ids.size
    )
    for (i in ids.indices) {
        supportSQLiteQuery.bindLong(i + 1, ids[i])
    }
    val updateTimes = run {
        val roomDb = db.blockDao().database
        // Room throws here if this blocking query runs inside a suspending transaction.
        roomDb.assertNotSuspendingTransaction()
        val cursor = roomDb.query(supportSQLiteQuery, null)
        try {
            val list = ArrayList<TimestampHolder>(cursor.count).apply {
                while (cursor.moveToNext()) {
                    val holder = TimestampHolder()
                    val id = cursor.getLong(0)
                    cursor.getLong(1)
                    // The holder's timestamp field carries the remote block id, which the match
                    // below compares with blockId.
                    holder.timestamp = id
                    add(holder)
                }
            }
            cursor.close()
            list
        } catch (e: Throwable) {
            cursor.close()
            throw e
        } finally {
            // Releasing the query returns it to Room's pool whether the read succeeds or fails.
            supportSQLiteQuery.release()
        }
    }
    // Flag the blocks that are already stored in the local database
    for (block in page.list) {
        // Blocks with no local match keep whatever localSaved value the server response gave them,
        // and the same page object is returned after being modified.
        val holder = updateTimes.firstOrNull { block.blockId == it.timestamp }
        if (holder != null) {
            block.localSaved = true
        }
    }
    return page
}
