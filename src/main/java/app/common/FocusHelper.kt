package app.common

import app.core2.ModifierNode
import app.focus.FocusState
import ui.focus.FocusRequester
import ui.focus.FocusTargetNode

/** Focus-event helpers of the focus invalidation pass (FunctionAdapter case 14). */
object FocusHelper {
    /**
     * The focus state an event node reports when several focus targets follow it in its chain:
     * the state of the first target that has the focus, or Inactive when none has.
     */
    @JvmStatic
    fun resolveFocusState(eventNode: FocusRequester): FocusState {
        var node: ModifierNode? = (eventNode as ModifierNode).node
        while (node != null) {
            if (node is FocusTargetNode && node.currentFocusState().hasFocus) return node.currentFocusState()
            node = node.child
        }
        return FocusState.Inactive
    }

    /** Tells the event nodes before [target] in its chain the target's current state. */
    @JvmStatic
    fun refreshFocusEvents(target: FocusTargetNode) {
        var node: ModifierNode? = target.node.parent
        while (node != null) {
            if (node is FocusRequester) node.requestFocus(resolveFocusState(node))
            node = node.parent
        }
    }
}
