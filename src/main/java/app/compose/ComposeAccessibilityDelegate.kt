package app.compose

import android.content.Context
import android.view.View
import android.view.accessibility.AccessibilityManager
import app.contentcapture.ContentCaptureSessionWrapper

/**
 * The accessibility and content-capture side of a compose host view: while the [host] is attached
 * it follows the system's accessibility and touch-exploration state through [stateListener] and
 * [touchListener] and holds the view's content-capture session; [runnable] is the check it posts
 * on the host, removed on detach (AttachStateListener type 3).
 */
class ComposeAccessibilityDelegate(
    @JvmField val host: View,
    @JvmField val runnable: Runnable,
) {
    @JvmField
    val accessibilityManager: AccessibilityManager =
        host.context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager

    /** Whether accessibility services are on, as last reported. */
    @JvmField
    var accessibilityEnabled: Boolean = accessibilityManager.isEnabled

    /** Whether touch exploration is on, as last reported. */
    @JvmField
    var touchExplorationEnabled: Boolean = accessibilityManager.isTouchExplorationEnabled

    @JvmField
    val stateListener = AccessibilityManager.AccessibilityStateChangeListener { enabled ->
        accessibilityEnabled = enabled
    }

    @JvmField
    val touchListener = AccessibilityManager.TouchExplorationStateChangeListener { enabled ->
        touchExplorationEnabled = enabled
    }

    @JvmField
    var contentCapture: ContentCaptureSessionWrapper? = null
}
