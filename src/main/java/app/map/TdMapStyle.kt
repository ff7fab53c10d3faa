package app.map

import com.mapbox.maps.extension.style.StyleExtensionImpl
import com.mapbox.maps.extension.style.layers.generated.rasterLayer
import com.mapbox.maps.extension.style.sources.generated.rasterSource

/**
 * 天地图样式
 */
class TdMapStyle(private val imageUrl: String,private val textUrl:String) : Function1<StyleExtensionImpl.Builder, Unit>
{
    /**
     * 调用
     * @param settings Builder 生成配置
     */
    override fun invoke(settings: StyleExtensionImpl.Builder) {

        // 添加源图像
        settings.addSource(
            rasterSource(SOURCE_IMAGE_ID,TdImageSource(this.imageUrl))
        )

        // 添加图像图层
        settings.addLayer(
            rasterLayer(LAYER_IMAGE_ID, SOURCE_IMAGE_ID,TdImageLayer)
        )

        // 添加文字标注
        settings.addSource(
            rasterSource(SOURCE_TEXT_ID,TdTextSource(this.textUrl))
        )

        // 添加文字标注
        settings.addLayer(
            rasterLayer(LAYER_TEXT_ID, SOURCE_TEXT_ID,TdTextLayer)
        )
    }

    /**
     * 图像标注资源ID
     */
    private val SOURCE_IMAGE_ID = "td-img"

    /**
     * 图像标注图层ID
     */
    private val LAYER_IMAGE_ID = "td-img-layer"

    /**
     * 文字标注资源ID
     */
    private val SOURCE_TEXT_ID = "td-txt"
    /**
     * 文字标注图层ID
     */
    private val LAYER_TEXT_ID = "td-txt-layer"
}
