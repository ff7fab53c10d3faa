/*
 * Adds a single raster source, configured by HiRasterSource, and a raster layer drawing it,
 * configured by HiRasterLayer, to a Mapbox style builder.
 */
package app.map

import com.mapbox.maps.extension.style.StyleExtensionImpl
import com.mapbox.maps.extension.style.layers.generated.rasterLayer
import com.mapbox.maps.extension.style.sources.generated.rasterSource

/**
 * 瓦片地图样式
 */
internal object HiMapStyle : Function1<StyleExtensionImpl.Builder, Unit>{
    /**
     * 调用瓦片地图样式
     * @param settings Builder
     */
    override fun invoke(settings: StyleExtensionImpl.Builder) {

        settings.addSource(
            rasterSource(
                SOURCE_ID,
                HiRasterSource
            )
        )

        // The layer is linked to its source only through SOURCE_ID, so renaming one constant
        // without the other leaves the layer with no tiles.
        settings.addLayer(
            rasterLayer(
                LAYER_ID,
                SOURCE_ID,
                HiRasterLayer
            )
        )
    }

    /**
     * 图层
     */
    private const val LAYER_ID = "hi-layer"

    /**
     * 来源
     */
    private const val SOURCE_ID = "hi-tile"
}
