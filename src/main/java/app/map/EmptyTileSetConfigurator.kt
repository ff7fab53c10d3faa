/*
 * A do-nothing TileSet.Builder block, passed where the tile-set call needs one; EMPTY is the
 * shared instance.
 */
package app.map

import com.mapbox.maps.extension.style.sources.TileSet
import kotlin.jvm.internal.Lambda

internal class EmptyTileSetConfigurator(arity: Int) : Lambda<Unit>(arity), (TileSet.Builder) -> Unit {

    companion object {
        val EMPTY = EmptyTileSetConfigurator(1)
    }

    override fun invoke(builder: TileSet.Builder) {
    }
}
