/*
 * Click handler for ChangeStartPointFragment: kind 0 only navigates back, while any other kind
 * first writes the fragment's selected start point into the work view model, then navigates back.
 */
package app.blocks.ui

import android.view.View
import com.ixdenix.ags.ui.work.ChangeStartPointFragment

class FragmentClickListener(
    private val fragment: ChangeStartPointFragment,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                fragment.popBack()
            }

            else -> {
                fragment.workViewModel.startPoint.update(fragment.selectedStartPoint)
                fragment.popBack()
            }
        }
    }
}
