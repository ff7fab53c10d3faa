/*
 * Reacts to the boolean answer from a prompt dialog on a block detail screen. Both kinds act only
 * on true and do nothing on false. The constructor that is called fixes the kind: dialog-first
 * gives 0 and fragment-first gives 1, and invoke branches on it.
 */
package app.sortie.ui

import app.drone.BaseActivity
import com.ixdenix.ags.ui.workManagement.BlockDetailFragment
import app.model.ActionPopup as PromptDialog
import kotlin.jvm.internal.Lambda

class BooleanResultHandler : Lambda<Unit>, Function1<Any?, Unit> {

    constructor(dialog: PromptDialog, fragment: BlockDetailFragment) : super(1) {
        this.kind = 0
        this.dialog = dialog
        this.fragment = fragment
    }

    /**
     * Set once by the constructor. Any value other than 0 takes the else branch in invoke.
     */
    val kind: Int

    constructor(fragment: BlockDetailFragment, dialog: PromptDialog) : super(1) {
        this.kind = 1
        this.fragment = fragment
        this.dialog = dialog
    }

    val dialog: PromptDialog
    val fragment: BlockDetailFragment

    /**
     * A null or non-Boolean argument makes the cast throw in either branch.
     */
    override fun invoke(p1: Any?) {
        val result: Boolean
        when (this.kind) {
            0 -> {
                result = p1 as Boolean
                if (result) {
                    dialog.dismiss()
                    fragment.onConfirmed()
                }
            }
            else -> {
                result = p1 as Boolean
                // Loading is shown before the dialog is dismissed and the plan is bound.
                // requireActivity throws if the fragment is detached, and the cast requires the
                // host to be a BaseActivity.
                if (result) {
                    (fragment.requireActivity() as BaseActivity).showLoading()
                    dialog.dismiss()
                    fragment.bindPlan(fragment, fragment.plan)
                }
            }
        }
    }
}
