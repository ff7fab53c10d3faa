/*
 * Reads the signed-in user's blocks that are not marked deleted from the Room database with a
 * hand-written cursor query. Each row becomes a BlockDraft, and the finished list is converted to
 * BlockPlan and emitted once to the flow collector. If there is no user id, it emits an empty list
 * and skips the database. The query blocks the calling coroutine, and the cursor and pooled query
 * are released before anything is emitted.
 */
package app.block2

import androidx.room.RoomSQLiteQuery
import app.block.AppDatabaseHolder
import app.block.BlockDraft
import com.ixdenix.ags.model.BlockPlan
import session.UserSession
import kotlinx.coroutines.flow.FlowCollector

/**
 * Every call emits exactly once: either an empty list or every matching row in the order the
 * cursor returns them.
 */
suspend fun FlowCollector<List<BlockPlan>>.loadBlocks() {
    val userId = UserSession.userInfo?.userId
    // A missing session or user id is treated as having no blocks, not as an error.
    if (userId == null) {
        emit(emptyList())
        return
    }
    val dao = AppDatabaseHolder.database.blockDao()
    // The second argument, 1, is the number of bound arguments and must match the single
    // placeholder. The statement is taken from Room's pool, so it is released in the finally
    // block.
    val query = RoomSQLiteQuery.acquire("SELECT * FROM block WHERE user_id = ? AND is_delete = 0", 1)
    // Bind indexes start at 1, so index 1 fills the user_id placeholder.
    query.bindLong(1, userId)
    val database = dao.database
    // Room checks here that this blocking query is not running inside a suspending transaction.
    database.assertNotSuspendingTransaction()
    // A null cancellation signal means this query cannot be cancelled once started.
    val cursor = database.query(query, null)
    val blocks = mutableListOf<BlockDraft>()
    try {
        // Column indexes are looked up once, before the loop. getColumnIndexOrThrow throws if the
        // block table lacks a column, and the finally block still closes the cursor.
        val firstColumnIndex = cursor.getColumnIndexOrThrow("_id")
        val c_tool = cursor.getColumnIndexOrThrow("tool")
        val c_type = cursor.getColumnIndexOrThrow("type")
        val c_blockName = cursor.getColumnIndexOrThrow("block_name")
        val c_area = cursor.getColumnIndexOrThrow("area")
        val c_boundary = cursor.getColumnIndexOrThrow("boundary")
        val c_calibPoint = cursor.getColumnIndexOrThrow("calib_point")
        val c_remoteBlockId = cursor.getColumnIndexOrThrow("remote_block_id")
        val c_userId = cursor.getColumnIndexOrThrow("user_id")
        val c_groupId = cursor.getColumnIndexOrThrow("group_id")
        val c_farmerName = cursor.getColumnIndexOrThrow("farmer_name")
        val c_farmerPhone = cursor.getColumnIndexOrThrow("farmer_phone")
        val c_altitude = cursor.getColumnIndexOrThrow("altitude")
        val c_lat = cursor.getColumnIndexOrThrow("lat")
        val c_lng = cursor.getColumnIndexOrThrow("lng")
        val c_createTime = cursor.getColumnIndexOrThrow("create_time")
        val c_updateTime = cursor.getColumnIndexOrThrow("update_time")
        val c_naviArea = cursor.getColumnIndexOrThrow("navi_area")
        val c_workArea = cursor.getColumnIndexOrThrow("work_area")
        val c_workDrug = cursor.getColumnIndexOrThrow("work_drug")
        val c_workPercent = cursor.getColumnIndexOrThrow("work_percent")
        val c_additional = cursor.getColumnIndexOrThrow("additional")
        val c_planRoutes = cursor.getColumnIndexOrThrow("plan_routes")
        val c_workRoutes = cursor.getColumnIndexOrThrow("work_routes")
        val c_uploaded = cursor.getColumnIndexOrThrow("uploaded")
        val c_edit = cursor.getColumnIndexOrThrow("edit")
        val c_plan_id = cursor.getColumnIndexOrThrow("plan_id")
        val c_remote_plan_id = cursor.getColumnIndexOrThrow("remote_plan_id")
        val c_finish = cursor.getColumnIndexOrThrow("finish")
        val c_working = cursor.getColumnIndexOrThrow("working")
        val c_is_delete = cursor.getColumnIndexOrThrow("is_delete")
        val c_last_work_time = cursor.getColumnIndexOrThrow("last_work_time")
        val c_region = cursor.getColumnIndexOrThrow("region")
        val c_region_name = cursor.getColumnIndexOrThrow("region_name")
        val c_comment = cursor.getColumnIndexOrThrow("comment")
        
        while (cursor.moveToNext()) {
            // farmerName and farmerPhone are the only columns checked with isNull before they are
            // read.
            val plan = BlockDraft(
                localBlockId = cursor.getLong(firstColumnIndex),
                tool = cursor.getInt(c_tool),
                type = cursor.getInt(c_type),
                blockName = cursor.getString(c_blockName),
                area = cursor.getFloat(c_area),
                boundary = cursor.getString(c_boundary),
                calibPoints = cursor.getString(c_calibPoint),
                blockId = cursor.getLong(c_remoteBlockId),
                userId = cursor.getLong(c_userId),
                groupId = cursor.getLong(c_groupId),
                farmerName = if (cursor.isNull(c_farmerName)) null else cursor.getString(c_farmerName),
                farmerPhone = if (cursor.isNull(c_farmerPhone)) null else cursor.getString(c_farmerPhone),
                altitude = cursor.getString(c_altitude)
            )
            // The remaining columns are assigned as properties after construction, not passed to
            // the constructor.
            plan.lat = cursor.getDouble(c_lat)
            plan.lng = cursor.getDouble(c_lng)
            plan.createTime = cursor.getLong(c_createTime)
            plan.updateTime = cursor.getLong(c_updateTime)
            plan.naviArea = cursor.getDouble(c_naviArea)
            plan.workArea = cursor.getDouble(c_workArea)
            plan.workDrug = cursor.getDouble(c_workDrug)
            plan.workPercent = cursor.getInt(c_workPercent)
            plan.additional = cursor.getString(c_additional)
            plan.planRoutes = cursor.getString(c_planRoutes)
            plan.workRoutes = cursor.getString(c_workRoutes)
            plan.uploaded = cursor.getInt(c_uploaded)
            plan.edit = cursor.getInt(c_edit)
            plan.localPlanId = cursor.getLong(c_plan_id)
            plan.remotePlanId = cursor.getLong(c_remote_plan_id)
            plan.finish = cursor.getInt(c_finish)
            plan.working = cursor.getInt(c_working)
            // This is always 0 for the rows read here, because the WHERE clause keeps only
            // is_delete = 0.
            plan.delete = cursor.getInt(c_is_delete)
            plan.lastWorkTime = cursor.getLong(c_last_work_time)
            plan.region = cursor.getInt(c_region)
            plan.regionName = cursor.getString(c_region_name)
            plan.comment = cursor.getString(c_comment)

            blocks.add(plan)
        }
    } finally {
        // This runs on both normal exit and exception, so the cursor is closed and the statement
        // goes back to the pool.
        cursor.close()
        query.release()
    }

    // Each draft is converted only after the cursor is closed. This keeps a slow collector from
    // holding the database cursor open.
    emit(blocks.map { it.toBlockPlan() })
}
