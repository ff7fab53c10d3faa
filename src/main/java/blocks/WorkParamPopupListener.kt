package blocks

import com.ixdenix.ags.ui.work.WorkParamFragment

/**
 * Told when the work parameter screen's take-off card closes: the screen drops its reference to
 * the card.
 */
class WorkParamPopupListener(private val fragment: WorkParamFragment) : () -> Unit {
    override fun invoke() {
        fragment.popup = null
    }
}
