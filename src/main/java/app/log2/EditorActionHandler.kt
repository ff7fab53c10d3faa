package app.log2

import app.core2.ModifierNode
import app.modifier.FunctionWrapper
import app.modifier.ModifierLocalManager

/**
 * No-argument actions chosen by kind; target must be the class that kind casts to. Kind 24 runs a
 * ModifierLocalManager's scheduled invalidation (queued by scheduleInvalidation).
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
            // Kinds 17 (ConfigPage reset confirm), 18 (PanelController button row) and 21
            // (LatLngPanel import confirm): the action they run is not in the tree.
            else -> throw UnsupportedOperationException("EditorActionHandler kind $kind")
        }
    }
}
