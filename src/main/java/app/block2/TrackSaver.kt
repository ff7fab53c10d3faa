/*
 * Stores a navigation track for a block, using the average of the first segment's points as its
 * center. It then writes the route point groups to a plan's navigation record and emits 1.
 */
package app.block2

import app.block.AppDatabaseHolder
import app.breakpoint.PumpUtils
import com.google.gson.Gson
import app.geo.LatLng2
import kotlinx.coroutines.flow.FlowCollector

/*
 * 保存导航轨迹和航点分组
 */
suspend fun TrackSaver(
    scope: FlowCollector<Int>,
    localBlockId: Long,
    planId: Long,
    navigationTrack: ArrayList<List<LatLng2>>,
    routePointGroup: List<String>
) {
    val gson = Gson()
    val database = AppDatabaseHolder.db
    val dao = database.blockDao()
    val naviDao = database.naviDao()

    var centerLat = 0.0
    var centerLng = 0.0
    val tracks = ArrayList<List<LatLng2>>()
    // Copies every point into new LatLng2 objects before serializing.
    for (item in navigationTrack) {
        val points = ArrayList<LatLng2>()
        for (ll in item) points.add(LatLng2(ll.lat, ll.lng))
        tracks.add(points)
    }
    // The center uses only the first segment; e.g. points (0,0) and (2,4) give (1,2).
    for (ll in navigationTrack[0]) {
        centerLat += ll.lat
        centerLng += ll.lng
    }
    centerLat = centerLat / navigationTrack[0].size
    centerLng = centerLng / navigationTrack[0].size
    val track = gson.toJson(PumpUtils.toDoubleArrays(tracks))
    val trackTime = System.currentTimeMillis()
    dao.saveTrack(localBlockId, track, centerLat, centerLng, trackTime)
    val groups = gson.toJson(PumpUtils.toStringArray(routePointGroup))
    // Groups are keyed by planId, while the track above is keyed by localBlockId.
    naviDao.fetchUpdate(groups, planId)

    scope.emit(1)
}
