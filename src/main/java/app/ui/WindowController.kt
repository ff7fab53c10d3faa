package app.ui

import android.view.View
import android.view.Window
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

/**
 * Keeps an activity's window immersive (BaseActivity creates one per activity): the status and
 * navigation bars are hidden, and a swipe from the edge only shows them for a moment.
 * [impl] is the insets controller of the window; `impl.hide(types)` takes the
 * WindowInsetsCompat.Type bit mask (1 = status bar, 2 = navigation bar).
 */
class WindowController(val window: Window, val decorView: View) {

    @JvmField
    val impl: WindowInsetsControllerCompat = WindowCompat.getInsetsController(window, decorView)

    /** The system-bar operations of the window. */
    @JvmField
    val systemUi = SystemUi()

    inner class SystemUi {
        /** Hides the status and navigation bars; a swipe shows them transiently. */
        fun hideSystemBars() {
            impl.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            impl.hide(WindowInsetsCompat.Type.systemBars())
        }

        /** Shows the status and navigation bars again. */
        fun showSystemBars() {
            impl.show(WindowInsetsCompat.Type.systemBars())
        }
    }

    /**
     * Re-applies sticky immersive mode: called when the activity is created and on every touch
     * down, since dialogs, the keyboard or a swipe may have brought the bars back.
     */
    fun applyImmersive() {
        @Suppress("DEPRECATION")
        decorView.systemUiVisibility = decorView.systemUiVisibility or
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
            View.SYSTEM_UI_FLAG_FULLSCREEN or
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        systemUi.hideSystemBars()
    }
}
