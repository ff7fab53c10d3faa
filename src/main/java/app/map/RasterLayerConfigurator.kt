/*
 * A RasterLayerDsl block that sets nothing, so the layer keeps its default settings; DEFAULT_LAYER
 * is the shared instance.
 */
package app.map

import com.mapbox.maps.extension.style.layers.generated.RasterLayerDsl
import kotlin.jvm.internal.Lambda

class RasterLayerConfigurator(arity: Int) : Lambda<Unit>(arity), (RasterLayerDsl) -> Unit {
    companion object {
        val DEFAULT_LAYER = RasterLayerConfigurator(1)
    }

    override fun invoke(dsl: RasterLayerDsl) {
    }
}
