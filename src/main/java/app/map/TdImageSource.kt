/*
 * Configures a raster source with 256-pixel tiles from the URL given at construction, passed
 * through ResultKt.tileUrls and limited by TdImageTileSet.
 */
package app.map

import app.util.ResultKt
import com.mapbox.maps.extension.style.sources.generated.RasterSource

/**
 * 图像源
 */
internal class TdImageSource(private val url: String) : Function1<RasterSource.Builder, Unit> {
    /**
     * 调用图像
     * @param settings RasterSource 生成配置
     */
    override fun invoke(settings: RasterSource.Builder) {
        settings.tileSize(256L)
        settings.tileSet("",ResultKt.tileUrls(this@TdImageSource.url), TdImageTileSet)
    }
}
