package app.popup

import android.content.Context
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import app.ags.task.ObserverAdapter
import app.functions.Transformer
import razerdp.basepopup.BasePopupHelper
import razerdp.basepopup.c_2

/**
 * A popup that is its own LifecycleOwner, so LiveData observed through observe stops delivering
 * after onDismiss.
 */
abstract class BaseCardPopup(context: Context) : c_2(context), LifecycleOwner {
    val lifecycleRegistry = LifecycleRegistry(this)

    override val lifecycle: Lifecycle
        get() = lifecycleRegistry

    /**
     * Moving to RESUMED makes observers added via observe active.
     */
    override fun onShowing() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START)
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
    }

    override fun onDismiss() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        lifecycleRegistry.currentState = Lifecycle.State.DESTROYED
        super.onDismiss()
    }

    override fun onViewCreated(contentView: View) {
        lifecycleRegistry.currentState = Lifecycle.State.CREATED
    }

    /**
     * The observer is bound to this popup's lifecycle and is removed when it is destroyed.
     */
    fun observe(data: LiveData<*>, action: Transformer) {
        data.observe(this, ObserverAdapter(1) { action.invoke(it) })
    }

    /**
     * The same for an observer written as a plain function of the new value.
     */
    fun observe(data: LiveData<*>, action: (Any?) -> Unit) {
        @Suppress("UNCHECKED_CAST")
        (data as LiveData<Any?>).observe(this, Observer { action.invoke(it) })
    }

    /** The placement settings (mHelper) under the name the upgrade popups use. */
    val config: BasePopupHelper
        get() = mHelper

    /** PopupWindow's name for taking focus, and with it the back key: setBackPressEnable. */
    fun setFocusable(focusable: Boolean) {
        setBackPressEnable(focusable)
    }

    /** PopupWindow's name for outside taps reaching (and closing) the popup: setOutSideDismiss. */
    fun setOutsideTouchable(touchable: Boolean) {
        setOutSideDismiss(touchable)
    }
}
