/*
 * One function object with two behaviours chosen by mode: 0 styles a circle layer, and any other
 * value enables the location component with pulsing. The receiver is cast to the type its mode
 * expects, so passing anything other than a CircleLayerDsl to CIRCLE_LAYER throws.
 */
package app.map

import com.mapbox.maps.extension.style.expressions.dsl.generated.get
import com.mapbox.maps.extension.style.layers.generated.CircleLayerDsl
import com.mapbox.maps.plugin.locationcomponent.generated.LocationComponentSettings
import kotlin.jvm.internal.Lambda

class StyleConfigurator(
    arity: Int,
    private val mode: Int
) : Lambda<Unit>(arity), (Any) -> Unit {

    companion object {
        val CIRCLE_LAYER = StyleConfigurator(1,0)
        val LOCATION_SETTINGS = StyleConfigurator(1,1)
    }

    override fun invoke(receiver: Any): Unit {
        when (this.mode) {
            0 -> {
                val dsl = receiver as CircleLayerDsl
                dsl.circleRadius(5.0)
                // The fill colour is read from each feature's "color" property through a get
                // expression.
                dsl.circleColor(get(ColorLiteralLambda.COLOR_LITERAL))
                dsl.circleStrokeWidth(1.0)
                // -1 is 0xFFFFFFFF, opaque white as an ARGB int.
                dsl.circleStrokeColor(-1)
            }
            else -> {
                val settings = receiver as LocationComponentSettings
                settings.enabled = true
                settings.pulsingEnabled = true
            }
        }
        return Unit
    }
}
