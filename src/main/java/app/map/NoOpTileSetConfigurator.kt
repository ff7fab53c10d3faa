/*
 * A TileSet.Builder block that leaves the builder untouched; NO_OP is the shared instance used by
 * RasterSourceConfigurator.
 */
package app.map

import com.mapbox.maps.extension.style.sources.TileSet
import kotlin.jvm.internal.Lambda

internal class NoOpTileSetConfigurator(arity: Int) : Lambda<Unit>(arity), (TileSet.Builder) -> Unit {

    companion object {
        val NO_OP = NoOpTileSetConfigurator(1)
    }

    override fun invoke(builder: TileSet.Builder) {
    }
}
