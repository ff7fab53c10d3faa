package app.layout2

import app.blocks.ui.SwitchLambda2
import android.view.accessibility.AccessibilityEvent
import kotlin.jvm.internal.Lambda

/**
 * responds to view events
 */
class ViewCallback(val node: StatusResponse, val view: Int) : Lambda<Any?>(1), (Any?) -> Any? {

    /**
     * Mode 0 forwards an accessibility event through the view's parent; any other mode re-observes
     * reads for an owner node, but only while it is still registered.
     */
    override fun invoke(event: Any?): Any? {
        when (view) {
            0 -> {
                return node.view.parent.requestSendAccessibilityEvent(node.view, event as AccessibilityEvent)
            }

            else -> {
                val node0 = event as OwnerNode
                if (node0.registered.contains(node0)) {
                    node.view.snapshotObserver.observeReads(
                        node0,
                        node.observerKey,
                        SwitchLambda2(node0, 15, node)
                    )
                }
            }
        }
        // Always returns Unit, so callers get no result from either mode.
        return Unit
    }

}
