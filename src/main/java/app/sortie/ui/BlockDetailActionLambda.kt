/*
 * Runs one of two block-detail actions chosen by pIndex, and each runs only while the fragment has
 * a plan loaded. Index 0 opens a text input popup prefilled with the block name, and its callback
 * is a DispatchAction holding the fragment, 17 and the handler. Any other index launches the block
 * choice popup in the fragment's scope. Both branches build a BooleanResultHandler from the popup
 * and the fragment.
 */
package app.sortie.ui

import app.block.ChoiceBinding
import app.popup.InputPopup as PopupDialog
import app.model.ActionPopup
import app.popup.TextWithHint
import app.dispatch.DispatchLambda as DispatchAction
import app.block2.showBlockChoice
import com.ixdenix.ags.R
import com.ixdenix.ags.ui.workManagement.BlockDetailFragment

class BlockDetailActionLambda(
    private val blockDetailFragment: BlockDetailFragment, private val actionPopup: ActionPopup,
    private val pIndex: Int
) :
    () -> Unit {
    override fun invoke() {
        when (pIndex) {
            0 -> {
                // The two branches pass the same two objects to BooleanResultHandler in opposite order.
                val helper = BooleanResultHandler(actionPopup, blockDetailFragment)
                // The handler is built before this check, so when there is no plan nothing is
                // shown and the handler is simply dropped.
                if (blockDetailFragment.plan != null) {
                    val config =
                        ChoiceBinding(11)
                    config.title = blockDetailFragment.getString(R.string.change_block_name)
                    config.items.add(
                        TextWithHint(
                            blockDetailFragment.plan?.blockName
                                ?: "", blockDetailFragment.getString(R.string.inputBlockName)
                        )
                    )
                    config.callback = DispatchAction(blockDetailFragment, 17, helper)
                    PopupDialog(blockDetailFragment.requireContext(), config).show()
                }
            }
            else -> {
                val helper = BooleanResultHandler(blockDetailFragment, actionPopup)
                if (blockDetailFragment.plan != null) {
                    // Shows the block choice popup; its result goes back through the handler.
                    blockDetailFragment.launchInScope { blockDetailFragment.showBlockChoice(helper) }
                }
            }
        }
    }
}
