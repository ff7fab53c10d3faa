/*
 * Thunk that sets the flag at index to the given value on the fragment's default view model and
 * returns Unit.
 */
package app.ui.events

import app.functions.Thunk
import app.helpers.ViewModelHelper

class ApplyFlagAction(
    val fragment: BaseFragment,
    val index: Int,
    val flag: Boolean
) : Thunk {
    override fun invoke(): Any? {
        fragment.apply {
            ViewModelHelper.getDefault(fragment).setFlag(index, flag)
        }
        return Unit
    }
}
