package ui.focus

import app.core2.ModifierNode
import app.focus.FocusState

/**
 * A node that can take the focus. [focusState] is where the focus stands for it and
 * [focusProperties] says whether it may take the focus at all.
 */
open class FocusTargetNode : ModifierNode() {
    @JvmField
    var focusState: FocusState = FocusState.Inactive

    /** A target may take the focus unless its properties say otherwise. */
    @JvmField
    var focusProperties: FocusPropertiesImpl = FocusPropertiesImpl().apply { canFocus = true }

    fun currentFocusState(): FocusState = focusState

    /**
     * Checks the focus again after the node's properties changed: a focused node that may no
     * longer take the focus gives it up.
     */
    fun invalidateFocus() {
        when (focusState) {
            FocusState.Active, FocusState.Captured ->
                if (!focusProperties.canFocus) focusState = FocusState.Inactive
            FocusState.ActiveParent, FocusState.Inactive -> {}
        }
    }

    /** Called when a value the node read has changed; the focus is checked again. */
    fun refresh() {
        invalidateFocus()
    }
}
