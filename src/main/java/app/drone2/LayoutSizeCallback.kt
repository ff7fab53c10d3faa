/*
 * Receives four floats as two min/max pairs. It hands the first pair to ParamWorkLayout as the
 * speed range and the second as the mu range, then asks pageDetail to refresh.
 */
package app.drone2

import com.ixdenix.ags.ui.widget.ParamWorkLayout
import kotlin.jvm.internal.Lambda

class LayoutSizeCallback(
    private val pageDetail: ParamWorkLayout,
    private val kind: Int
) : Lambda<Unit>(4), (Float, Float, Float, Float) -> Unit {

    override fun invoke(speedMin: Float, speedMax: Float, muMin: Float, muMax: Float) {
        // Each kind takes the same steps in the same order, so refreshRanges sees both new pairs.
        when (kind) {
            0 -> {
                ParamWorkLayout.updateSpeedRange(pageDetail, Pair(speedMin, speedMax))
                ParamWorkLayout.updateMuRange(pageDetail, Pair(muMin, muMax))
                pageDetail.refreshRanges()
            }
            else -> {
                ParamWorkLayout.updateSpeedRange(pageDetail, Pair(speedMin, speedMax))
                ParamWorkLayout.updateMuRange(pageDetail, Pair(muMin, muMax))
                pageDetail.refreshRanges()
            }
        }
    }
}
