/*
 * Attaches the stored polygon overlay to the NaverMap passed to invoke and stores it in the
 * manager's polylineByKey under id, replacing any earlier entry for that key. Every branch value
 * runs these same steps and returns Unit. An argument that is not a NaverMap throws
 * ClassCastException.
 */
package app.map

import app.functions.Transformer
import com.naver.maps.map.NaverMap
import com.naver.maps.map.overlay.PolygonOverlay
import kotlin.jvm.internal.Lambda

class PolygonOverlayAdder constructor(val polygonOverlay: PolygonOverlay, val overlays: MarkerManager, val id: String, val branch: Int) : Lambda<Any?>(1), Transformer, Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any {
        when (branch) {
            0 -> {
                (p1 as NaverMap).let { naverMap ->
                    polygonOverlay.map = naverMap
                    overlays.polylineByKey.put(id, polygonOverlay)
                }
                return Unit
            }
            else -> {
                (p1 as NaverMap).let { naverMap ->
                    polygonOverlay.map = naverMap
                    overlays.polylineByKey.put(id, polygonOverlay)
                }
                return Unit
            }
        }
    }
}
