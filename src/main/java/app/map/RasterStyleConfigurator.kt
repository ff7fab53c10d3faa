/*
 * Adds to a Mapbox style a raster source built from tileUrls and a raster layer with default
 * settings that draws it.
 */
package app.map

import com.mapbox.maps.extension.style.StyleExtensionImpl
import com.mapbox.maps.extension.style.layers.generated.rasterLayer
import com.mapbox.maps.extension.style.sources.generated.rasterSource
import kotlin.jvm.internal.Lambda

class RasterStyleConfigurator(private val tileUrls: List<String>) : Lambda<Unit>(1), (StyleExtensionImpl.Builder) -> Unit {

    override fun invoke(builder: StyleExtensionImpl.Builder) {
        builder.addSource(rasterSource("custom-tile", RasterSourceConfigurator(tileUrls)))
        // The layer finds its source through the id "custom-tile", so both strings must stay
        // equal.
        builder.addLayer(rasterLayer("custom-layer", "custom-tile", RasterLayerConfigurator.DEFAULT_LAYER))
    }
}
