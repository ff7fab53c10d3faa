/*
 * Stores blocks as local drafts, with one database insert per block, and emits the inserted ids in
 * input order before signalling that local data changed. Each draft stores its boundary,
 * calibration points and altitude as JSON text, and gets a centre point from the first boundary
 * ring. Missing optional fields get zero or empty defaults.
 */
package app.block2

import app.block.AppDatabaseHolder
import app.block.BlockDraft
import state.userInfo
import com.google.gson.Gson
import com.ixdenix.ags.model.Block
import kotlinx.coroutines.flow.FlowCollector

suspend fun saveBlocksSuspend(blocks: List<Block>, collector: FlowCollector<List<Long>>) {
    val idList = ArrayList<Long>()
    val gson = Gson()
    val dao = AppDatabaseHolder.database.blockDao()
    idList.addAll(blocks.map {
        var avgLng = 0.0
        var avgLat = 0.0
        // average of the coordinate pairs of the first boundary ring
        it.boundary[0].let { arr ->
            var j = 0
            // Even indices are summed into avgLng and odd ones into avgLat, so the ring must hold
            // whole pairs; for example, [10, 20, 30, 40] gives 40 / 2 = 20 and 60 / 2 = 30.
            while (j < arr.size) {
                avgLng += arr[j]
                avgLat += arr[j + 1]
                j += 2
            }
            avgLng /= arr.size / 2
            avgLat /= arr.size / 2
        }
        // Missing calibration points are stored as an empty JSON array instead of null.
        val calibPoints = it.calibPoints ?: DoubleArray(0)
        dao.insert(
            BlockDraft(
                localBlockId = 0L,
                tool = it.tool,
                type = it.blockType,
                blockName = it.blockName,
                area = it.area,
                boundary = gson.toJson(it.boundary),
                calibPoints = gson.toJson(calibPoints),
                blockId = it.blockId,
                userId = userInfo?.userId ?: 0L,
                groupId = it.groupId ?: 0L,
                farmerName = it.farmerName ?: "",
                farmerPhone = it.farmerPhone ?: "",
                altitude = if (it.altitude == null) "" else (gson.toJson(it.altitude))
            ).also { dd ->
                dd.lat = avgLng
                dd.lng = avgLat
                dd.createTime = it.createTime
            }
        )
    })
    // The emit comes before the change notice, so the collector gets the ids first.
    collector.emit(idList)
    notifyLocalDataChanged()
}
