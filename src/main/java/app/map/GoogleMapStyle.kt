/*
 * Configures a Mapbox style with one raster source built from the given tile URL and one raster
 * layer that draws it; invoking the object adds both to the style builder.
 */
package app.map

import com.mapbox.maps.extension.style.StyleExtensionImpl
import com.mapbox.maps.extension.style.layers.generated.rasterLayer
import com.mapbox.maps.extension.style.sources.generated.rasterSource

/**
 * 地图样式
 * @param url String
 */
internal class GoogleMapStyle(private val url:String): Function1<StyleExtensionImpl.Builder, Unit>{

    /**
     * 调用样式
     * @param settings Builder
     */
    override fun invoke(settings: StyleExtensionImpl.Builder) {
        settings.addSource(
            rasterSource(SOURCE_ID, RasterSourceUrlConfigurator(this@GoogleMapStyle.url))
        )
        // The layer finds its tiles through SOURCE_ID, so the layer and the source must use the
        // same id; DefaultRasterLayer leaves the layer's properties at their defaults.
        settings.addLayer(
            rasterLayer(
                layerId = LAYER_ID,
                sourceId = SOURCE_ID,
                DefaultRasterLayer
            )
        )
    }

    companion object{
        /**
         * 图层名
         */
        private const val LAYER_ID = "google-layer"
        /**
         * 源名
         */
        private const val SOURCE_ID = "google-tile"
    }
}
