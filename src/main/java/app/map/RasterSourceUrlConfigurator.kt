/*
 * Sets up a raster source with 256-pixel tiles from one URL and no max zoom, passing the
 * do-nothing EMPTY block for tile-set options.
 */
package app.map

import app.util.tileSetUrl
import com.mapbox.maps.extension.style.sources.generated.RasterSource
import kotlin.jvm.internal.Lambda

class RasterSourceUrlConfigurator(private val url: String) : Lambda<Unit>(1), (RasterSource.Builder) -> Unit {

    override fun invoke(builder: RasterSource.Builder) {
        builder.tileSize(256L)
        builder.tileSet(
            "",
            tileSetUrl(this.url),
            EmptyTileSetConfigurator.EMPTY
        )
    }
}
