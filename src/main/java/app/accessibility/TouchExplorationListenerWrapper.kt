package app.accessibility

import android.view.accessibility.AccessibilityManager
import androidx.core.view.accessibility.AccessibilityManagerCompat

/**
 * Hands the framework's touch-exploration changes to a compat [listener]. Two wrappers of the same
 * listener are equal, so a new wrapper removes the one added before.
 */
class TouchExplorationListenerWrapper(
    private val listener: AccessibilityManagerCompat.TouchExplorationStateChangeListener,
) : AccessibilityManager.TouchExplorationStateChangeListener {

    override fun onTouchExplorationStateChanged(enabled: Boolean) {
        listener.onTouchExplorationStateChanged(enabled)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is TouchExplorationListenerWrapper && listener == other.listener
    }

    override fun hashCode(): Int = listener.hashCode()
}
