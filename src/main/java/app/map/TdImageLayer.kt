package app.map

import com.mapbox.maps.extension.style.layers.generated.RasterLayerDsl

/**
 * TdImageLayer
 */
internal object TdImageLayer : Function1<RasterLayerDsl, Unit>{

    /**
     * 调用 TdMap 图层
     * @param settings RasterLayerDsl 生成设置
     */
    override fun invoke(settings: RasterLayerDsl) {}
}
