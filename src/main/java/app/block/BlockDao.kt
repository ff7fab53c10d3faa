package app.block

import androidx.room.Dao
import androidx.room.Query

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
}
