/*
 * Builds the annotation-text raster source with 256-pixel tiles from the URL given at
 * construction; tile options come from TdTextTileSet.
 */
package app.map

import app.util.ResultKt
import com.mapbox.maps.extension.style.sources.generated.RasterSource

/**
 * 地图标注源
 */
class TdTextSource(private val url: String) : Function1<RasterSource.Builder, Unit> {
    /**
     * 调用图像
     * @param settings RasterSource 生成配置
     */
    override fun invoke(settings: RasterSource.Builder) {
        settings.tileSize(256)
        settings.tileSet("",ResultKt.tileUrls(this@TdTextSource.url), TdTextTileSet)
    }
}
