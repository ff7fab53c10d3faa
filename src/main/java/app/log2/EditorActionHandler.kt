package app.log2

import app.core2.ModifierNode
import app.modifier.FunctionWrapper
import app.modifier.ModifierLocalManager

/**
 * No-argument actions chosen by kind; target must be the class that kind casts to. Kind 24 runs a
 * ModifierLocalManager's scheduled invalidation (queued by scheduleInvalidation); 17 resets the
 * config page, 18 re-reads the pump panel's values, 21 deletes the lat/lng panel's point.
 */
class EditorActionHandler(private val kind: Int, private val target: Any) : () -> Unit {

    override fun invoke() {
        when (kind) {
            24 -> {
                val manager = target as ModifierLocalManager
                // Cleared first so a change made while the updates run schedules a new pass.
                manager.invalidated = false
                // Only the inserted providers are walked here; the removed layout nodes (ancestors)
                // need their LayoutNode's head node, which this tree does not reach.
                val providers = manager.providers
                val keys = manager.pendingKeys
                for (i in 0 until providers.size) {
                    val node = providers.get(i) as ModifierNode
                    if (node.node.isAttached) {
                        ModifierLocalManager.invalidateSubtree(node, keys.get(i) as FunctionWrapper)
                    }
                }
                providers.clear()
                keys.clear()
            }
            // The config page's reset (17), the pump panel's reading row (18) and the lat/lng
            // panel's delete (21), confirmed: the target runs its own action.
            17, 18, 21 -> (target as EditorActionTarget).onEditorAction(kind)
        }
    }
}
