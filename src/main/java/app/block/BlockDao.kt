package app.block

import androidx.room.Dao
import androidx.room.Query
import com.ixdenix.ags.repo.db.AppDatabase

/**
 * Reads of the block table (the user's field blocks stored on this device). Rows map to
 * [BlockDraft]; soft-deleted rows (is_delete = 1) are left out of the list queries.
 */
@Dao
interface BlockDao {

    /** The user's blocks whose reference point (lat, lng) lies inside the given box. */
    @Query(
        "SELECT * FROM block WHERE user_id = :userId AND is_delete = 0 " +
            "AND lat BETWEEN :minLat AND :maxLat AND lng BETWEEN :minLng AND :maxLng"
    )
    fun findBlocksByUserIdWithFilter(
        userId: Long,
        minLat: Double,
        maxLat: Double,
        minLng: Double,
        maxLng: Double,
    ): List<BlockDraft>

    /** The block with the local row id [id], or null. */
    @Query("SELECT * FROM block WHERE _id = :id")
    fun getBlock(id: Long): BlockDraft?

    /** The block with the local row id [localBlockId], or null. */
    @Query("SELECT * FROM block WHERE _id = :localBlockId")
    fun findBlock(localBlockId: Long): BlockDraft?

    /** All blocks of the user that are not deleted. */
    @Query("SELECT * FROM block WHERE user_id = :userId AND is_delete = 0")
    fun findBlocksByUserId(userId: Long): List<BlockDraft>

    /** The database the queries run on (loaders that build their own query use it directly). */
    val database: AppDatabase

    /** The planned routes (Gson JSON of a SortieRoute) of the block [blockId], or null. */
    @Query("SELECT plan_routes FROM block WHERE _id = :blockId AND is_delete = 0")
    fun fetchRoute(blockId: Long): String?

    /**
     * Stores the edited shape of the block [localBlockId]; [planRoutes] replaces the planned
     * routes, which no longer fit the new boundary. The block is marked edited on this device.
     */
    @Query(
        "UPDATE block SET block_name = :blockName, area = :area, boundary = :boundary, altitude = :altitude, " +
            "calib_point = :calibPoints, lat = :lat, lng = :lng, update_time = :updateTime, " +
            "plan_routes = :planRoutes, edit = 1 WHERE _id = :localBlockId"
    )
    fun saveBlock(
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
    ): Int

    /**
     * Stores the routes planned for the sortie [sortieId] (route state [sortieStatus]) on the block
     * [blockId]; the block table keeps only the routes and the time.
     */
    @Query("UPDATE block SET plan_routes = :routes, update_time = :time WHERE _id = :blockId")
    fun fetchCreate(blockId: Long, sortieId: String, sortieStatus: Int, routes: String, time: Long): Int

    /**
     * Stores the navigation track ([track], JSON) of the block [localBlockId] as its planned
     * routes, with the track's centre as the block's position (TrackSaver).
     */
    @Query("UPDATE block SET plan_routes = :track, lat = :centerLat, lng = :centerLng, update_time = :time WHERE _id = :localBlockId")
    fun saveTrack(localBlockId: Long, track: String, centerLat: Double, centerLng: Double, time: Long): Int

    /** Stores the result of a work pass on the block [localBlockId]. */
    @Query(
        "UPDATE block SET last_work_time = :time, update_time = :time, work_area = :workArea, navi_area = :naviArea, " +
            "work_drug = :workDrug, additional = :additional, plan_routes = :planRoutes, work_routes = :workRoutes " +
            "WHERE _id = :localBlockId"
    )
    fun updateResult(
        localBlockId: Long,
        time: Long,
        workArea: Double,
        naviArea: Double,
        workDrug: Int,
        additional: String,
        planRoutes: String,
        workRoutes: String,
    ): Int

    /** Inserts [block] as a new row (a zero localBlockId takes the next free id); returns the row id. */
    fun insert(block: BlockDraft): Long

    /** Marks the block [localBlockId] deleted. */
    @Query("UPDATE block SET is_delete = 1 WHERE _id = :localBlockId")
    fun remove(localBlockId: Long): Int

    /** Deletes the stored block with the server id [remoteBlockId]. */
    @Query("DELETE FROM block WHERE remote_block_id = :remoteBlockId")
    fun deleteBlocks(remoteBlockId: Long): Int
}
