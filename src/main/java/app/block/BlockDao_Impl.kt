package app.block

import com.ixdenix.ags.repo.db.AppDatabase

/**
 * The implementation of [BlockDao] for the app's database (what Room's compiler generates): each
 * query runs on the database's connection off the main thread and maps the rows with
 * AppDatabaseHolder.readBlock.
 */
class BlockDao_Impl(private val database: AppDatabase) : BlockDao {

    override fun findBlocksByUserIdWithFilter(
        userId: Long,
        minLat: Double,
        maxLat: Double,
        minLng: Double,
        maxLng: Double,
    ): List<BlockDraft> = list(
        "SELECT * FROM block WHERE user_id = ? AND is_delete = 0 AND lat BETWEEN ? AND ? AND lng BETWEEN ? AND ?",
        userId, minLat, maxLat, minLng, maxLng,
    )

    override fun getBlock(id: Long): BlockDraft? = list("SELECT * FROM block WHERE _id = ?", id).firstOrNull()

    override fun findBlock(localBlockId: Long): BlockDraft? =
        list("SELECT * FROM block WHERE _id = ?", localBlockId).firstOrNull()

    override fun findBlocksByUserId(userId: Long): List<BlockDraft> =
        list("SELECT * FROM block WHERE user_id = ? AND is_delete = 0", userId)

    private fun list(sql: String, vararg args: Any): List<BlockDraft> {
        database.assertNotMainThread()
        database.assertNotSuspendingTransaction()
        return database.openHelper.writableDatabase().query(sql, args).use {
            val result = ArrayList<BlockDraft>()
            while (it.moveToNext()) result.add(AppDatabaseHolder.readBlock(it))
            result
        }
    }
}
