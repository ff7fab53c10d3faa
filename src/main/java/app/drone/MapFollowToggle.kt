/*
 * Click handler for two map-follow buttons: index 0 toggles primaryTintOn and any other index
 * toggles secondaryTintOn, each clearing the other flag first so at most one is on; the new state
 * is saved under "mapFollow" and the binding colours are refreshed.
 */
package app.drone

import android.view.View
import app.breakpoint.PumpUtils

// Stored "mapFollow" values: 1 follows the tracked position, 2 follows the phone, 0 turns following off.
class MapFollowToggle(

    val index: Int,

    val host: MainMapActivity
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (index) {
            0 -> {
                host.run {
                    secondaryTintOn = false
                    primaryTintOn = !primaryTintOn
                    appConfig.prefs.edit().putInt(
                        "mapFollow",
                        if (primaryTintOn) { routeSnapshot?.let {
                            // On switching on, a circle of radius 18 is drawn at routeSnapshot
                            // only when it is non-null, and 1 is stored either way.
                            canvas.addCircleAt(it.latitude, it.longitude, 18f)
                        }; 1 } else 0
                    ).apply()
                    updateBindingColors()
                }
            }
            else -> {
                host.run {
                    primaryTintOn = false
                    secondaryTintOn = !secondaryTintOn
                    appConfig.prefs.edit().putInt(
                        "mapFollow",
                        if (secondaryTintOn) {
                            PumpUtils.logAndRecord("rowan canvas.phoneLocation :: ${canvas.events.value}")
                            // A null phone location skips the circle but still stores 2.
                            canvas.events.value?.let {

                                PumpUtils.logAndRecord("rowan canvas.phoneLocation it.latitude:: ${it.latitude} it.longitude:: ${it.longitude}")
                                canvas.addCircleAt(it.latitude, it.longitude, 18f)
                            }; 2 } else 0
                    ).apply()
                    updateBindingColors()
                }
            }
        }
    }
}
