/*
 * Dialog callback that clears all logs through the fragment's presenter when the dialog reports
 * true. All three mode branches do the same work.
 */
package app.log2

import com.ixdenix.ags.ui.mine.AppLogFragment
import app.functions.PairAction

/** Runs the presenter's clear action when the confirm dialog is accepted. */
class LogConfirmAction(
    private val fragment: AppLogFragment,
    private val mode: Int
) : PairAction {

    override fun invoke(confirmed: Any?, input: Any?): Any {
        when (mode) {
            0 -> {
                // confirmed must be a Boolean, or the cast throws. Every branch returns false,
                // whether clearing ran or not.
                if (confirmed as Boolean) {
                    fragment.presenter().clearAll()
                }
                return false
            }

            1 -> {
                if (confirmed as Boolean) {
                    fragment.presenter().clearAll()
                }
                return false
            }

            else -> {
                val canClear = confirmed as Boolean
                if (canClear) {
                    fragment.presenter().clearAll()
                }
                return false
            }
        }
    }
}
