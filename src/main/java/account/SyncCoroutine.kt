/*
 * Suspend helpers that move drone parameters, blocks and records between the local database and
 * DroneApiRepository.service. Parameter sync reads the stored row, uploads it only when dirty,
 * then marks it synced. Block caching fetches the server block, derives a center point from its
 * boundary and inserts it as a BlockDraft.
 */
package account

import app.block.AppDatabaseHolder
import app.block.BlockDraft
import com.ixdenix.ags.repo.net.model.DroneParam
import session.UserSession
import com.google.gson.Gson

suspend fun syncDroneParam(id: Long) {
    val entity = AppDatabaseHolder.fetchDroneParam(id)
    // With no stored row for the id, nothing is uploaded or marked.
    if (entity != null) {
        // A clean row skips the upload and is still marked synced.
        if (entity.dirty) {
            val reply = DroneApiRepository.service.uploadDroneParam(
                DroneParam(entity.type, entity.paramName, entity.paramValue, entity.isLocal, entity.paramId, entity.id)
            )
            if (!reply.isSuccessful) return
        }
        // Marked synced only after the upload went through; a failed one leaves the record dirty.
        AppDatabaseHolder.markDroneParamSynced(entity.id)
    }
}

suspend fun syncBlock(id: Long) {
    DroneApiRepository.service.syncBlock(id)
}

suspend fun cacheBlock(id: Long) {
    val block = DroneApiRepository.service.getBlock(id)
    val dao = AppDatabaseHolder.db.blockDao()
    val gson = Gson()
    // 边界坐标成对交替存放，取平均值作为地块中心点
    val points = block.boundary[0]
    var sumLat = 0.0
    var sumLng = 0.0
    for (i in points.indices step 2) {
        sumLat += points[i]
        sumLng += points[i + 1]
    }
    val centerLat = sumLat / (points.size / 2)
    val centerLng = sumLng / (points.size / 2)
    val draft = block.run {
        BlockDraft(
            0L,
            tool = tool,
            type = blockType,
            blockName = blockName,
            area = area,
            boundary = gson.toJson(block.boundary),
            calibPoints = gson.toJson(calibPoints ?: doubleArrayOf()),
            blockId = localBlockId,
            userId = UserSession.userInfo?.userId ?: 0L,
            groupId = 0L,
            farmerName = farmerName ?: "",
            farmerPhone = farmerPhone ?: "",
            altitude = if (altitude == null) {
                ""
            } else {
                gson.toJson(altitude)
            }
        ).apply {
            // These fields are set after construction because they are not constructor parameters.
            this.lat = centerLat
            this.lng = centerLng
            this.createTime = block.createTime
        }
    }
    dao.insert(draft)
}

suspend fun uploadAndRemoveBlock(id: Long) {
    // The server removal runs first, so if that call throws, the local row is kept.
    DroneApiRepository.service.removeBlock(id)
    AppDatabaseHolder.db.blockDao().deleteBlocks(id)
}

suspend fun fetchBlock(id: Long) = DroneApiRepository.service.getBlock(id)

suspend fun fetchRecord(id: Long): Any? {
    return DroneApiRepository.service.fetchRecord(id)
}

suspend fun syncRecords(id: Long) {
    DroneApiRepository.service.syncRecords(id)
}
