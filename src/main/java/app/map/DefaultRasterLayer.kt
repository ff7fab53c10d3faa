package app.map

import com.mapbox.maps.extension.style.layers.generated.RasterLayerDsl

/**
 * 默认栅格图层
 */
internal object DefaultRasterLayer : Function1<RasterLayerDsl, Unit> {

    /**
     * 调用图层
     * @param settings RasterLayerDSL 图层的配置信息
     */
    override fun invoke(settings: RasterLayerDsl) {}

}
