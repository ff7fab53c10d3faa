package app.blocks

import androidx.lifecycle.viewModelScope
import app.breakpoint.PumpUtils
import app.geo.LatLng2
import app.geometry.CurvePoint
import com.ixdenix.ags.model.Block
import kotlinx.coroutines.launch
import media.MediaTypeParser
import org.locationtech.jts.geom.Geometry

/**
 * The block slicing screen's steps on [MapViewModel]: its cache holds one state per slice made,
 * each state a list of polygons (outer ring first, then holes) in plane metres of [MapViewModel.pathBuilder].
 */

/**
 * Starts slicing [block]: its boundary (outline, then the barriers as holes) becomes the first
 * cached state, and the latest state is published to pathsState. A cache already filled (the
 * screen shown again) is kept unless [reset].
 */
fun MapViewModel.plotRouteChildToMap(block: Block, reset: Boolean) {
    if (reset) segmentCache.clear()
    if (segmentCache.isEmpty()) {
        val rings = ArrayList<List<CurvePoint>>()
        for (ring in PumpUtils.toPointLists(block.boundary)) {
            val projected = ArrayList<CurvePoint>(ring.size)
            pathBuilder.project(ring, projected)
            rings.add(projected)
        }
        if (rings.isEmpty() || rings[0].size < 3) return
        segmentCache.add(listOf(rings))
    }
    pathsState.value = groupPaths(segmentCache.last())
    loadingState.value = segmentCache.size > 1
}

/** Cuts every polygon of the latest state along the line through [first] and [second] (PolygonRingBuilder). */
fun MapViewModel.replacePointsAndFitBoundary(first: LatLng2, second: LatLng2) {
    if (segmentCache.isEmpty()) return
    viewModelScope.launch { PolygonRingBuilder(this@replacePointsAndFitBoundary, first, second).invoke(this) }
}

/** Undoes the slices: back to the block as loaded, published to pathsState. */
fun MapViewModel.revertSlices() {
    while (segmentCache.size > 1) segmentCache.removeAt(segmentCache.size - 1)
    if (segmentCache.isNotEmpty()) pathsState.value = groupPaths(segmentCache.last())
    loadingState.value = false
}

/**
 * One new block per polygon of the latest state, with the given name, type, group and farmer:
 * its boundary rings back in map coordinates, its area in mu, created now (as the measure page's
 * new block).
 */
fun MapViewModel.confirmWHSelectArea(
    name: String,
    blockType: Int,
    groupId: Long?,
    farmerName: String?,
    farmerPhone: String?,
): List<Block> {
    val blocks = ArrayList<Block>()
    if (segmentCache.isEmpty()) return blocks
    for (polygon in segmentCache.last()) {
        val rings = ArrayList<List<LatLng2>>()
        for (ring in polygon) {
            val latLngs = ArrayList<LatLng2>(ring.size)
            pathBuilder.convertPoints(ring, latLngs)
            rings.add(latLngs)
        }
        var shape: Geometry = MediaTypeParser.toPolygon(polygon[0], geometryFactory) ?: continue
        for (i in 1 until polygon.size) {
            val hole = MediaTypeParser.toPolygon(polygon[i], geometryFactory) ?: continue
            shape = shape.difference(hole)
        }
        // square metres to mu
        val area = (shape.area / 666.6667).toFloat()
        blocks.add(
            Block(blockType, 0, name, PumpUtils.latLngsToArrays(rings), DoubleArray(0), area, groupId, farmerName, farmerPhone)
                .apply { createTime = System.currentTimeMillis() }
        )
    }
    return blocks
}
