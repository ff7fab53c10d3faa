package app.bridge

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.WindowInsetsCompat
import java.util.WeakHashMap

// The insets DispatchHolder last applied to a CoordinatorLayout, and whether it then draws a
// status bar background.
private val lastInsets = WeakHashMap<CoordinatorLayout, WindowInsetsCompat?>()
private val drawStatusBar = WeakHashMap<CoordinatorLayout, Boolean>()

var CoordinatorLayout.static_: WindowInsetsCompat?
    get() = lastInsets[this]
    set(value) { lastInsets[this] = value }

var CoordinatorLayout.switch_: Boolean
    get() = drawStatusBar[this] ?: false
    set(value) { drawStatusBar[this] = value }
