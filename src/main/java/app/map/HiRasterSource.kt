/*
 * Configures the raster source behind HiMapStyle with 256-pixel tiles and a fixed tile URL
 * template.
 */
package app.map

import app.util.ResultKt
import com.mapbox.maps.extension.style.sources.generated.RasterSource

/**
 * 栅格源
 */
internal object HiRasterSource : Function1<RasterSource.Builder, Unit>{
    /**
     * 调用栅格源
     * @param settings RasterSource.Builder 生成配置
     */
    override fun invoke(settings: RasterSource.Builder) {
        settings.tileSize(256L)
        // The template's z, x and y placeholders go through ResultKt.tileUrls, and HiTileSet adds
        // no further tile-set options.
        settings.tileSet("", ResultKt.tileUrls("http://map-tiles.example/tile/{z}/{x}/{y}.webp"),HiTileSet)
    }
}
