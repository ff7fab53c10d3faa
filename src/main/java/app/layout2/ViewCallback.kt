/*
 * Handles one-argument events for an accessibility delegate, chosen by mode: it either forwards an
 * accessibility event or observes scroll state again.
 */
package app.layout2

import app.blocks.ui.SwitchLambda2
import android.view.accessibility.AccessibilityEvent
import app.compose.ComposeAccessibilityDelegate
import app.compose.ComposeHostView
import bridge.ScrollObservation
import kotlin.jvm.internal.Lambda

/**
 * responds to view events
 */
class ViewCallback(val node: ComposeAccessibilityDelegate, val view: Int) : Lambda<Any?>(1), (Any?) -> Any? {

    override fun invoke(event: Any?): Any? {
        when (view) {
            0 -> {
                // Mode 0 asks the host's parent to send the event on behalf of the host, and
                // returns that Boolean answer.
                return node.host.parent.requestSendAccessibilityEvent(node.host, event as AccessibilityEvent)
            }

            else -> {
                val node0 = event as ScrollObservation
                // Other modes observe again only while the observation is still listed in its own
                // allScopes.
                if (node0.allScopes.contains(node0)) {
                    (node.host as ComposeHostView).snapshotObserver.observe(
                        node0,
                        node.scrollObserverCallback,
                        SwitchLambda2(node0, 15, node)
                    )
                }
            }
        }
        // Every mode other than 0 returns Unit.
        return Unit
    }

}
