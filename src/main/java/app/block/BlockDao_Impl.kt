/*
 * Implements the block queries directly on the database's writable connection, with each SQL
 * string mirroring the annotation on the interface. Reads go through list, which binds the
 * arguments and maps every cursor row with AppDatabaseHolder.readBlock. Writes go through update,
 * which compiles the statement, binds each argument by its Kotlin type and returns the changed-row
 * count. fetchRoute reads one column itself, and insert builds its row from ContentValues.
 */
package app.block

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import com.ixdenix.ags.repo.db.AppDatabase

/**
 * The implementation of [BlockDao] for the app's database (what Room's compiler generates): each
 * query runs on the database's connection off the main thread and maps the rows with
 * AppDatabaseHolder.readBlock.
 */
class BlockDao_Impl(override val database: AppDatabase) : BlockDao {

    /**
     * Arguments bind in the order the placeholders appear. BETWEEN includes both ends, so a block
     * exactly on the box edge is returned, and a box with minLat above maxLat returns an empty
     * list.
     */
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

    /**
     * Unlike the list queries, this has no is_delete filter, so a block marked deleted by remove
     * is still returned; the result is the first row, or null when none matches.
     */
    override fun getBlock(id: Long): BlockDraft? = list("SELECT * FROM block WHERE _id = ?", id).firstOrNull()

    override fun findBlock(localBlockId: Long): BlockDraft? =
        list("SELECT * FROM block WHERE _id = ?", localBlockId).firstOrNull()

    override fun findBlocksByUserId(userId: Long): List<BlockDraft> =
        list("SELECT * FROM block WHERE user_id = ? AND is_delete = 0", userId)

    /**
     * Null covers three cases: no row, a deleted row, or a NULL plan_routes column. Only the first
     * row's first column is read, and use closes the cursor.
     */
    override fun fetchRoute(blockId: Long): String? {
        // Room's checks: these fail when called on the main thread or inside a suspending
        // transaction.
        database.assertNotMainThread()
        database.assertNotSuspendingTransaction()
        return database.openHelper.writableDatabase()
            .query("SELECT plan_routes FROM block WHERE _id = ? AND is_delete = 0", arrayOf<Any?>(blockId))
            .use { if (it.moveToFirst() && !it.isNull(0)) it.getString(0) else null }
    }

    override fun saveBlock(
        localBlockId: Long,
        blockName: String,
        area: Float,
        boundary: String,
        altitude: String,
        calibPoints: String,
        lat: Double,
        lng: Double,
        updateTime: Long,
        planRoutes: String,
    ): Int = update(
        "UPDATE block SET block_name = ?, area = ?, boundary = ?, altitude = ?, calib_point = ?, lat = ?, lng = ?, " +
            "update_time = ?, plan_routes = ?, edit = 1 WHERE _id = ?",
        blockName, area, boundary, altitude, calibPoints, lat, lng, updateTime, planRoutes, localBlockId,
    )

    override fun fetchCreate(blockId: Long, sortieId: String, sortieStatus: Int, routes: String, time: Long): Int =
        update("UPDATE block SET plan_routes = ?, update_time = ? WHERE _id = ?", routes, time, blockId)

    override fun saveTrack(localBlockId: Long, track: String, centerLat: Double, centerLng: Double, time: Long): Int =
        update("UPDATE block SET plan_routes = ?, lat = ?, lng = ?, update_time = ? WHERE _id = ?", track, centerLat, centerLng, time, localBlockId)

    /**
     * time is bound twice, so after a work pass last_work_time and update_time hold the same
     * value.
     */
    override fun updateResult(
        localBlockId: Long,
        time: Long,
        workArea: Double,
        naviArea: Double,
        workDrug: Int,
        additional: String,
        planRoutes: String,
        workRoutes: String,
    ): Int = update(
        "UPDATE block SET last_work_time = ?, update_time = ?, work_area = ?, navi_area = ?, work_drug = ?, " +
            "additional = ?, plan_routes = ?, work_routes = ? WHERE _id = ?",
        time, time, workArea, naviArea, workDrug, additional, planRoutes, workRoutes, localBlockId,
    )

    override fun insert(block: BlockDraft): Long {
        database.assertNotMainThread()
        val values = ContentValues().apply {
            // Leaving _id out lets SQLite choose the id. With a nonzero id and CONFLICT_ABORT, an
            // id that already exists aborts the insert.
            if (block.localBlockId != 0L) put("_id", block.localBlockId)
            put("tool", block.tool)
            put("type", block.type)
            put("block_name", block.blockName)
            put("area", block.area)
            put("boundary", block.boundary)
            put("calib_point", block.calibPoints)
            // The model's blockId is the server id, which deleteBlocks matches on; localPlanId
            // goes to plan_id and delete to is_delete.
            put("remote_block_id", block.blockId)
            put("user_id", block.userId)
            put("group_id", block.groupId)
            put("farmer_name", block.farmerName)
            put("farmer_phone", block.farmerPhone)
            put("altitude", block.altitude)
            put("lat", block.lat)
            put("lng", block.lng)
            put("create_time", block.createTime)
            put("update_time", block.updateTime)
            put("navi_area", block.naviArea)
            put("work_area", block.workArea)
            put("work_drug", block.workDrug)
            put("work_percent", block.workPercent)
            put("additional", block.additional)
            put("plan_routes", block.planRoutes)
            put("work_routes", block.workRoutes)
            put("uploaded", block.uploaded)
            put("edit", block.edit)
            put("plan_id", block.localPlanId)
            put("remote_plan_id", block.remotePlanId)
            put("finish", block.finish)
            put("working", block.working)
            put("is_delete", block.delete)
            put("last_work_time", block.lastWorkTime)
            put("region", block.region)
            put("region_name", block.regionName)
            put("comment", block.comment)
        }
        return database.openHelper.writableDatabase().insert("block", SQLiteDatabase.CONFLICT_ABORT, values)
    }

    /**
     * The row stays in the table; only the user-list queries skip it.
     */
    override fun remove(localBlockId: Long): Int = update("UPDATE block SET is_delete = 1 WHERE _id = ?", localBlockId)

    /**
     * Unlike remove, this deletes the rows outright, including every row that shares the server
     * id.
     */
    override fun deleteBlocks(remoteBlockId: Long): Int =
        update("DELETE FROM block WHERE remote_block_id = ?", remoteBlockId)

    /** Runs one write statement with [args] bound in order; returns the number of rows it changed. */
    private fun update(sql: String, vararg args: Any): Int {
        database.assertNotMainThread()
        val statement = database.openHelper.writableDatabase().compileStatement(sql)
        // SQLite placeholders start at 1, hence i + 1. Float and Double are checked before Number
        // so they bind as REAL; for example, saveBlock's Float area goes through bindDouble, while
        // Int and Long values such as workDrug go through bindLong.
        args.forEachIndexed { i, arg ->
            when (arg) {
                is String -> statement.bindString(i + 1, arg)
                is Float -> statement.bindDouble(i + 1, arg.toDouble())
                is Double -> statement.bindDouble(i + 1, arg)
                is Number -> statement.bindLong(i + 1, arg.toLong())
                else -> statement.bindString(i + 1, arg.toString())
            }
        }
        // use closes the compiled statement after it runs. An id that matches no row gives 0.
        return statement.use { it.executeUpdateDelete() }
    }

    private fun list(sql: String, vararg args: Any): List<BlockDraft> {
        database.assertNotMainThread()
        database.assertNotSuspendingTransaction()
        // The vararg array binds to the placeholders in order, and use closes the cursor even when
        // readBlock throws.
        return database.openHelper.writableDatabase().query(sql, args).use {
            val result = ArrayList<BlockDraft>()
            // moveToNext starts before the first row, so every row is read; with no rows the loop
            // never runs and the list is empty.
            while (it.moveToNext()) result.add(AppDatabaseHolder.readBlock(it))
            result
        }
    }
}
