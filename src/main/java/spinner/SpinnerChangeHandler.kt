package spinner

import app.drone2.SpinnerListener
import com.ixdenix.ags.ui.widget.SpinnerView
import com.ixdenix.ags.ui.workManagement.BlocksLocalFragment

/**
 * Selection listener of a filter spinner; [kind] 17 is the local blocks screen's time filter: the
 * chosen position becomes the list's mode, the spinner takes that entry's background and the
 * local blocks are loaded again.
 */
class SpinnerChangeHandler(@JvmField val kind: Int, @JvmField val target: Any) : SpinnerListener {
    override fun onSpinnerTint(spinner: SpinnerView, tint: Int) {
        val fragment = target as BlocksLocalFragment
        fragment.updateSpinnerBackground(tint)
        fragment.viewModel.curMode = tint
        fragment.viewModel.loadLocalBlocks()
    }
}
