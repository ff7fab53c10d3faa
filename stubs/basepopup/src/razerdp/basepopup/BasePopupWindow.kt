// Stand-in for razerdp BasePopup's BasePopupWindow (the BasePopup library is not served): a plain
// popup on android.widget.PopupWindow with only the members the app's code calls.
package razerdp.basepopup

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.PopupWindow

open class BasePopupWindow(context: Context?) : PopupWindow.OnDismissListener {

    private val ownerContext: Context? = context

    /** Placement settings. */
    val mHelper: BasePopupHelper = BasePopupHelper()

    /** The context the popup was made with. */
    val context: Context
        get() = ownerContext ?: throw IllegalStateException("BasePopupWindow has no context")

    private var content: View? = null

    /** The content view set with setContentView, or null before. */
    val contentView: View?
        get() = content

    private var window: PopupWindow? = null
    private var dismissListener: PopupWindow.OnDismissListener? = null
    private var dismissing = false

    /** Inflates the layout as the content; onContentCreated and onViewCreated follow. */
    fun setContentView(layoutId: Int) {
        val parent = FrameLayout(context)
        setContentView(LayoutInflater.from(context).inflate(layoutId, parent, false))
    }

    fun setContentView(view: View) {
        content = view
        window?.contentView = view
        // The popups set their bindings and buttons in onContentCreated and use them in onViewCreated.
        onContentCreated(view)
        onViewCreated(view)
    }

    private var pendingLayout = 0

    /**
     * The layout that becomes the content when the popup is first shown: called from a base class's
     * constructor, it lets the subclass's own constructor run before its onContentCreated and
     * onViewCreated, which read what that constructor set.
     */
    fun setContentLayout(layoutId: Int) {
        pendingLayout = layoutId
    }

    /** Called after onContentCreated. */
    open fun onViewCreated(contentView: View) {}

    /** Called first once the content view is set. */
    open fun onContentCreated(content: View) {}

    fun <T : View> findViewById(id: Int): T {
        val root = contentView ?: throw IllegalStateException("No content view set")
        return root.findViewById(id)
    }

    /** Whether a tap outside dismisses the popup. */
    fun setOutSideDismiss(dismiss: Boolean): BasePopupWindow {
        mHelper.outsideDismiss = dismiss
        return this
    }

    /** Whether the back key dismisses the popup. */
    fun setBackPressEnable(enable: Boolean): BasePopupWindow {
        mHelper.backPressEnable = enable
        return this
    }

    /** Takes mHelper.popupGravity as the popup's gravity. */
    fun setPopupGravity(gravity: Int): BasePopupWindow {
        mHelper.popupGravity = gravity
        mHelper.gravitySet = true
        return this
    }

    /** Confirms the gravity already written to mHelper.popupGravity. */
    fun native_(): BasePopupWindow = setPopupGravity(mHelper.popupGravity)

    fun setOnDismissListener(listener: PopupWindow.OnDismissListener?): BasePopupWindow {
        dismissListener = listener
        return this
    }

    val isShowing: Boolean
        get() = window?.isShowing == true

    /** Shows the popup in the middle (or at mHelper's gravity) of the owning window. */
    fun showPopupWindow() {
        val root = rootView() ?: return
        val popup = prepare() ?: return
        popup.showAtLocation(root, mHelper.popupGravity, mHelper.offsetX, mHelper.offsetY)
        afterShow()
    }

    /** Shows the popup in the owning window, as showPopupWindow() does. */
    fun show() = showPopupWindow()

    /** Shows the popup next to the anchor, on the side mHelper.popupGravity names. */
    fun showPopupWindow(anchor: View) {
        val popup = prepare() ?: return
        val content = contentView ?: return
        if (mHelper.switch_ && anchor.width > 0) popup.width = anchor.width
        content.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        val w = if (popup.width > 0) popup.width else content.measuredWidth
        val h = content.measuredHeight
        val loc = IntArray(2)
        anchor.getLocationInWindow(loc)
        val gravity = mHelper.popupGravity
        val horizontal = gravity and Gravity.HORIZONTAL_GRAVITY_MASK
        val vertical = gravity and Gravity.VERTICAL_GRAVITY_MASK
        var x = loc[0] + (anchor.width - w) / 2
        var y = loc[1] + anchor.height
        when (vertical) {
            Gravity.TOP -> y = loc[1] - h
            Gravity.BOTTOM -> y = loc[1] + anchor.height
            Gravity.CENTER_VERTICAL -> y = loc[1] + (anchor.height - h) / 2
        }
        when (horizontal) {
            Gravity.LEFT -> x = if (mHelper.horizontalGravityMode == 2) loc[0] - w else loc[0]
            Gravity.RIGHT -> x = if (mHelper.horizontalGravityMode == 2) loc[0] + anchor.width else loc[0] + anchor.width - w
        }
        if (vertical == 0 && (horizontal == Gravity.LEFT || horizontal == Gravity.RIGHT)) {
            // Beside the anchor: level with it, or centred on it when verticalGravityMode asks for that.
            y = if (mHelper.verticalGravityMode == 2) loc[1] + (anchor.height - h) / 2 else loc[1]
        }
        popup.showAtLocation(anchor, Gravity.NO_GRAVITY, x + mHelper.offsetX, y + mHelper.offsetY)
        afterShow()
    }

    /** showPopupWindow(anchor) under the name the block screen's type popup calls. */
    fun showAt(anchor: View) = showPopupWindow(anchor)

    /** Closes the popup, after the dismiss animation when there is one. */
    fun dismiss() {
        val popup = window ?: return
        if (!popup.isShowing || dismissing) return
        val listener = dismissListener
        if (listener is OnDismissListener && !listener.onBeforeDismiss()) return
        val helperListener = mHelper.mOnDismissListener
        if (helperListener != null && !helperListener.onBeforeDismiss()) return
        val anim = onCreateDismissAnimation()
        val content = contentView
        if (anim != null && content != null) {
            dismissing = true
            anim.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {}
                override fun onAnimationRepeat(animation: Animation?) {}
                override fun onAnimationEnd(animation: Animation?) {
                    dismissing = false
                    popup.dismiss()
                }
            })
            content.startAnimation(anim)
        } else {
            popup.dismiss()
        }
    }

    /**
     * Releases the popup (the library's onDestroy): a showing popup is closed and the window is
     * dropped, so the next show builds a new one. Subclasses free their own resources after super.
     */
    open fun onDestroy() {
        val popup = window ?: return
        window = null
        if (popup.isShowing) popup.dismiss()
    }

    /** Called when the popup has closed. */
    override fun onDismiss() {
        dismissListener?.onDismiss()
        mHelper.mOnDismissListener?.onDismiss()
    }

    /** Called each time the popup is shown. */
    open fun onShowing() {}

    /** Called each time the popup is shown, after onShowing. */
    open fun onShow() {}

    /** Show animation; null for none. */
    open fun onCreateShowAnimation(): Animation? = null

    /** Dismiss animation; null for none. */
    open fun onCreateDismissAnimation(): Animation? = null

    private fun prepare(): PopupWindow? {
        if (contentView == null && pendingLayout != 0) setContentView(pendingLayout)
        val content = contentView ?: return null
        if (window?.isShowing == true) return null
        val popup = window ?: PopupWindow(
            content,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).also { w ->
            w.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            w.setOnDismissListener { onDismiss() }
            window = w
        }
        // Focusable popups take the back key; outside taps close the popup only when allowed.
        popup.isFocusable = mHelper.backPressEnable || mHelper.outsideDismiss
        popup.isOutsideTouchable = mHelper.outsideDismiss
        popup.setTouchInterceptor(null)
        if (!mHelper.outsideDismiss) {
            // Taps outside the popup are swallowed so they do not close it.
            popup.setTouchInterceptor { v, event ->
                event.action == MotionEvent.ACTION_OUTSIDE ||
                    (event.action == MotionEvent.ACTION_DOWN &&
                        (event.x < 0 || event.y < 0 || event.x >= v.width || event.y >= v.height))
            }
        }
        return popup
    }

    private fun afterShow() {
        onCreateShowAnimation()?.let { anim -> contentView?.startAnimation(anim) }
        onShowing()
        onShow()
    }

    private fun rootView(): View? {
        var c: Context? = ownerContext
        while (c is ContextWrapper) {
            if (c is Activity) return c.window?.decorView
            c = c.baseContext
        }
        return contentView?.rootView
    }

    /** Told when the popup closes; asked first whether it may close. */
    abstract class OnDismissListener : PopupWindow.OnDismissListener {
        /** Asked before the popup closes; false keeps it open. */
        open fun onBeforeDismiss(): Boolean = true
    }
}
