/*
 * Computes a center from the block's boundary, serializes its fields to JSON, writes them as one
 * row, then emits the same block unchanged.
 */
package app.block2

import app.block.AppDatabaseHolder
import com.google.gson.Gson
import com.ixdenix.ags.model.Block
import kotlinx.coroutines.flow.FlowCollector

/**
 * 保存测绘块并保存在本地数据库中
 */
suspend fun BlockSaver(scope: FlowCollector<Block>, block: Block) {
    val gson = Gson()
    val dao = AppDatabaseHolder.db.blockDao()
    // Only the first boundary ring feeds the center; it is read as a flat array of alternating lat
    // and lng values.
    val boundary = block.boundary[0]

    var lat = 0.0
    var lng = 0.0
    for (i in boundary.indices step 2) {
        lat += boundary[i]
        lng += boundary[i + 1]
    }
    // Plain vertex mean, e.g. ring [0,0,2,4] gives center (1,2).
    val centerLat = lat / (boundary.size / 2)
    val centerLng = lng / (boundary.size / 2)

    val calibPoints = block.calibPoints ?: DoubleArray(0)
    val localBlockId = block.localBlockId
    val blockName = block.blockName
    val area = block.area
    val boundryStr = gson.toJson(block.boundary)
    // A missing altitude is stored as an empty string rather than JSON.
    val altitudeStr = if (block.altitude == null) "" else gson.toJson(block.altitude)
    val calibPointsStr = gson.toJson(calibPoints)
    val now = System.currentTimeMillis()

    dao.saveBlock(
        localBlockId,
        blockName,
        area,
        boundryStr,
        altitudeStr,
        calibPointsStr,
        centerLat,
        centerLng,
        now,
        ""
    )

    scope.emit(block)
}
