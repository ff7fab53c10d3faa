/*
 * Searches for blocks worked in the last week within a box about 3000 m in each direction from a
 * point. It streams them on the IO dispatcher into a BlockListViewModel through BlockReceiver.
 */
package app.blocks

import app.block2.BlockState
import app.block2.BlockSuspendLambda
import app.block2.LoadNearbyBlocks
import app.geo.LatLng2
import com.galbedex.rcsdk.log.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion

internal suspend fun nearbyBlocks(
    viewModel: BlockListViewModel,
    lat: Double,
    lng: Double
){
    // The radius step is reset and the point is stored first, so a later sortByDistance measures
    // from this centre.
    viewModel.radiusStep = 1
    viewModel.location = LatLng2(lat, lng)
    val end = System.currentTimeMillis()
    // one week back
    val start = end - 604800000

    // degrees spanning 3000 m, from the distance covered by 0.0001 degrees on each axis
    val v1 = Logger.distanceBetween(lat, lng, lat, lng + 0.0001)
    val v2 = Logger.distanceBetween(lat, lng, lat + 0.0001, lng)
    // v2 is the north step and sizes the latitude span; v1 is the east step and sizes the
    // longitude span. For example, if 0.0001 degrees of latitude is 11.1 m, then v3 = 3000 / 11.1
    // * 0.0001, about 0.027 degrees.
    val v3 = (3000.0f / v2) * 0.0001
    val v4 = (3000.0f / v1) * 0.0001
    val v5 = lat + v3
    val v6 = lat - v3
    val v7 = lng + v4
    val v8 = lng - v4

    Logger.debug(
        "nearby blocks n:" + v5 + " s:" + v6 + " e:" + v7 + " w:" + v8 +
                " from:" + start + " to:" + end + " isRefresh:" + BlockState.active
    )
    // Going by the log labels, the box is passed as west, east, south, north. onCompletion runs on
    // both success and failure.
    flow(LoadNearbyBlocks(v8, v7, v6, v5, start, end))
        .onCompletion { BlockSuspendLambda(3, 6, null).invoke(this, it, null) }
        .flowOn(Dispatchers.IO)
        .collect(BlockReceiver(viewModel, 0))
}
