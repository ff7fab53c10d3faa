package app.ui

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.view.ContentInfoCompat
import androidx.core.view.ViewCompat
import view.ContentHost
import java.util.WeakHashMap

/**
 * Helpers for the soft keyboard and the content an edit field receives.
 */
object InputContentUtils {

    /** Per-view animation state kept by the view helpers; weak, so views are not held. */
    @JvmField
    val viewMap: WeakHashMap<View, Any> = WeakHashMap()

    /**
     * The keyboard of the window that shows [view]: hide() and dismiss() close it and refresh()
     * ends the editing of the view.
     */
    class KeyboardHost(val view: View) {
        private val imm: InputMethodManager? =
            view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?

        /** Closes the keyboard if it is open for this window. */
        fun hide() {
            imm?.hideSoftInputFromWindow(view.windowToken, 0)
        }

        /** Closes the keyboard and takes the focus from the field, so its edit ends. */
        fun dismiss() {
            hide()
            view.clearFocus()
        }

        /** Ends the editing of the field once the keyboard is closed: the cursor and focus go. */
        fun refresh() {
            view.clearFocus()
            view.invalidate()
        }
    }

    /** The keyboard of [view]'s window, or null while the view is not attached to one. */
    @JvmStatic
    fun helperFor(view: View?): KeyboardHost? =
        if (view?.windowToken != null) KeyboardHost(view) else null

    @JvmStatic
    fun findHost(view: View?): KeyboardHost? = helperFor(view)

    @JvmStatic
    fun findStatusHost(view: View?): KeyboardHost? = helperFor(view)

    @JvmStatic
    fun findRefresher(view: View?): KeyboardHost? = helperFor(view)

    /**
     * Offers [payload] to [host]'s content receivers; returns the part none of them consumed,
     * null when all of it was taken.
     */
    @JvmStatic
    fun performReceiveContent(host: ContentHost, payload: ContentInfoCompat): ContentInfoCompat? =
        ViewCompat.performReceiveContent(host, payload)
}
