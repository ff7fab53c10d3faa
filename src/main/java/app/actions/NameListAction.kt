package app.actions

import app.map.MapCanvasOwner
import app.map.options.LatLngBoundsBuilder
import app.map2.MapDelegateProxy
import media.MediaTypeParser

/**
 * Fits the Google map's camera to the shapes named in [names] (MapCanvasOwner.setPathPoints), with
 * 100 pixels of padding; names without stored bounds are skipped, and with none left the camera
 * stays. [kind] is the selector the map code creates it with (1).
 */
class NameListAction(
    private val names: List<String>,
    private val kind: Int,
    private val owner: MapCanvasOwner,
) : (MapDelegateProxy) -> Unit {

    override fun invoke(map: MapDelegateProxy) {
        val builder = LatLngBoundsBuilder()
        var count = 0
        for (name in names) {
            val bounds = owner.boundsByName[name] ?: continue
            builder.include(bounds.southwest)
            builder.include(bounds.northeast)
            count++
        }
        if (count > 0) {
            map.moveCamera(MediaTypeParser.newLatLngBounds(builder.build(), 100))
        }
    }
}
