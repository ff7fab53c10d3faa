package listener

import app.drone2.SpinnerListener
import com.ixdenix.ags.ui.widget.SpinnerView
import com.ixdenix.ags.ui.work.BlocksFragment

/**
 * A spinner's change listener; [kind] says which screen's spinner it serves and what [owner] is.
 *
 * Kind 13: the job-type spinner of the block list (BlocksFragment): the picked entry (0 all, 1..4
 * one work state) becomes the list's state filter, the spinner takes that entry's background and
 * the list is rebuilt in the order it is shown in.
 */
class SpinnerChangeListener(private val kind: Int, private val owner: Any) : SpinnerListener {

    override fun onSpinnerTint(spinner: SpinnerView, tint: Int) {
        when (kind) {
            13 -> (owner as BlocksFragment).run {
                val model = safeActionViewModel
                model.filterMode = tint
                updateJobBackground(tint)
                // refreshList leaves sortedByDistance true and sortByDistance leaves it false, so
                // the flag tells which of the two orders the list is shown in.
                if (model.sortedByDistance) model.refreshList() else model.sortByDistance()
            }
        }
    }
}
