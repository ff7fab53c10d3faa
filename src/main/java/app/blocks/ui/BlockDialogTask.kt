/*
 * Acts as a Thunk whose kind selects the action. Kind 0 builds a RecyclerPopup filled with the
 * fragment's toolItems, routes item taps to a BlockFragmentValueListener, configures the popup's
 * placement helper and shows it anchored at the import view. Any other kind just returns the
 * fragment.
 */
package app.blocks.ui

import android.widget.LinearLayout
import app.callbacks.ListenerAdapter
import app.core.IndexedPropertyDelegate
import app.functions.Thunk
import app.model.RecyclerPopup
import com.ixdenix.ags.ui.work.BlockViewModelFragment

class BlockDialogTask(private val fragment: BlockViewModelFragment, private val kind: Int)
    : Thunk {
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                val popup = RecyclerPopup(fragment.requireContext())
                popup.items = ArrayList()
                // Taps go to the listener's non-zero branch, which maps the chosen number to a
                // block type.
                popup.itemAdapter = BlockFragmentValueListener(fragment, 1)
                popup.items!!.addAll(fragment.toolItems)
                val anchor = fragment.binding!!.viewImport as LinearLayout
                // The delegate's index, set to 3 here, is read back after initView and becomes the
                // popup gravity. A value of 3 or 5 also sets the horizontal and vertical gravity
                // modes.
                val mover = IndexedPropertyDelegate()
                mover.index = 3
                popup.info = mover
                popup.setLayoutRes(2131558680)
                popup.initView()
                val pos = mover.index
                val cfg = popup.mHelper
                cfg.popupGravity = pos
                cfg.finally_ = ListenerAdapter(4, null)
                if (pos == 3 || pos == 5) { cfg.horizontalGravityMode = 1; cfg.verticalGravityMode = 2 }
                cfg.offsetX = -20
                cfg.offsetY = 0
                popup.reverse = true
                popup.showAt(anchor)
                return Unit
            }
            else -> return fragment
        }
    }
}
