package app.map

import com.mapbox.maps.extension.style.sources.TileSet

/**
 * 图形配置
 */
internal object HiTileSet : Function1<TileSet.Builder, Unit> {
    /**
     * 调用图形配置
     * @param settings TileSet.Builder
     */
    override fun invoke(settings: TileSet.Builder) {
    }

}
