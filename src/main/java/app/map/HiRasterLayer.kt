package app.map

import com.mapbox.maps.extension.style.layers.generated.RasterLayerDsl

/**
 * 栅格图层
 */
internal object HiRasterLayer : Function1<RasterLayerDsl, Unit>{
    /**
     * 调用图层
     * @param settings RasterLayerDsl
     */
    override fun invoke(settings: RasterLayerDsl) {}
}
