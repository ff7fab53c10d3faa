package helper

import android.view.View
import app.blocks.ui.BlockButtonClickHandler
import app.functions.Transformer
import com.ixdenix.ags.ui.work.BlocksFragment

/**
 * The block list's three throttled buttons (BlocksFragment.bindThrottledClick): the clicked view
 * goes to BlockButtonClickHandler's action [kind]: 0 creates a block, 1 edits the selected one,
 * 2 loads the selected block's plan.
 */
class ThrottledAction(fragment: BlocksFragment, kind: Int) : Transformer {
    private val handler = BlockButtonClickHandler(fragment, kind)

    override fun invoke(arg: Any?): Any? {
        handler.invoke(arg as View)
        return Unit
    }
}
