/*
 * Caps the text tile set used by TdTextSource at zoom 18, the same as the image tiles.
 */
package app.map

import com.mapbox.maps.extension.style.sources.TileSet

internal object TdTextTileSet : Function1<TileSet.Builder, Unit> {
    /**
     * 调用图形配置
     * @param settings TileSet.Builder
     */
    override fun invoke(settings: TileSet.Builder) {
        // Keeping this cap the same as TdImageTileSet lets the text and image layers stop
        // requesting new tiles at the same zoom.
        settings.maxZoom(18)
    }

}
