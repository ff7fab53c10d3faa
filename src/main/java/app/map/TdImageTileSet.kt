/*
 * Caps the image tile set used by TdImageSource at zoom 18.
 */
package app.map

import com.mapbox.maps.extension.style.sources.TileSet

/**
 * 图像瓦片
 */
internal object TdImageTileSet : Function1<TileSet.Builder, Unit>{
    /**
     * 调用图像瓦片
     * @param settings Builder
     */
    override fun invoke(settings: TileSet.Builder) {
        // At zoom levels above 18, Mapbox scales up the level-18 tiles instead of requesting
        // deeper ones.
        settings.maxZoom(18)
    }
}
