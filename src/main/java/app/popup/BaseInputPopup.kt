package app.popup

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.PopupWindow

/**
 * Centre dialog whose content a subclass names by layout (getImplLayoutId) and wires in
 * initViews. The layout is inflated on first use, so a subclass may look views up from its own
 * constructor; initViews runs once, before the first show.
 */
abstract class BaseInputPopup(hostContext: Context) {

    private val host: Context = hostContext
    private var implView: View? = null
    private var viewsReady = false
    private var window: PopupWindow? = null

    /** The view the content sits in, when the subclass keeps one. */
    var contentContainer: View? = null

    /** Layout resource of the popup's content. */
    abstract fun getImplLayoutId(): Int

    /** Looks up and wires the content's views. */
    open fun initViews() {}

    /** The inflated content of getImplLayoutId. */
    fun getPopupImplView(): View {
        return implView ?: LayoutInflater.from(host)
            .inflate(getImplLayoutId(), FrameLayout(host), false)
            .also { implView = it }
    }

    fun <T : View> findViewById(id: Int): T = getPopupImplView().findViewById(id)

    val isShowing: Boolean
        get() = window?.isShowing == true

    /** Shows the popup in the middle of the host window. */
    fun show() {
        val content = getPopupImplView()
        if (!viewsReady) {
            viewsReady = true
            initViews()
        }
        if (isShowing) return
        val root = rootView() ?: return
        val popup = window ?: PopupWindow(
            content,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            true
        ).also {
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            it.setOnDismissListener { onDismiss() }
            window = it
        }
        popup.showAtLocation(root, Gravity.CENTER, 0, 0)
    }

    fun dismiss() {
        window?.dismiss()
    }

    /** Called after the popup has closed. */
    open fun onDismiss() {}

    private fun rootView(): View? {
        var c: Context? = host
        while (c is ContextWrapper) {
            if (c is Activity) return c.window?.decorView
            c = c.baseContext
        }
        return null
    }
}
