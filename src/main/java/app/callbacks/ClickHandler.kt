package app.callbacks

import android.content.Context
import android.view.accessibility.AccessibilityManager
import android.widget.LinearLayout
import androidx.core.view.accessibility.AccessibilityManagerCompat

/**
 * The end part of a text field (Material's end compound layout: the end icon and its
 * accessibility): while attached it listens to touch-exploration changes through
 * [touchExplorationStateChangeListener] (given at construction, may be null), registered with the
 * system [accessibilityManager] on attach and removed on detach (AttachStateListener type 0).
 */
open class ClickHandler(
    context: Context,
    @JvmField val touchExplorationStateChangeListener: AccessibilityManagerCompat.TouchExplorationStateChangeListener?,
) : LinearLayout(context) {

    @JvmField
    val accessibilityManager: AccessibilityManager? =
        context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager?
}
