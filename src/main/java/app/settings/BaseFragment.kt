/*
 * Gives screens that aren't AndroidX fragments a fragment-like base that owns its own lifecycle,
 * driven by window attach events instead of a fragment manager. In mode 0, inflateInto adds the
 * subclass's inflated view to a parent. Other modes use attachContext, which keeps only a context.
 * Both paths end in onViewCreated, where subclasses wire up views and LiveData observers. Those
 * observers are fed only once attachment has started the lifecycle.
 */
package app.settings

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import app.breakpoint.PumpUtils
import app.coroutines.CoroutineLauncher
import app.functions.Transformer
import app.util.ToastUtils
import app.view.ViewProvider
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * 所有fragment的父类
 */
abstract class BaseFragment(private val mode: Int) : LifecycleOwner, View.OnAttachStateChangeListener {
    private val lifecycleRegistry = LifecycleRegistry(this)
    final override val lifecycle: Lifecycle get() = lifecycleRegistry

    // mode 0 keeps the inflated binding here, other modes the context given to attachContext
    private var binding: Any? = null

    open fun getBinding(): ViewProvider =
        binding as ViewProvider?
            ?: throw UninitializedPropertyAccessException("lateinit property binding has not been initialized")

    /**
     * Mode 0 takes the context from the inflated view, so inflateInto must run first. Other modes
     * return what attachContext stored, or throw if it was never called.
     */
    fun requireContext(): Context = when (mode) {
        0 -> getBinding().view.context
        else -> binding as Context?
            ?: throw UninitializedPropertyAccessException("lateinit property context has not been initialized")
    }

    abstract fun inflateBinding(inflater: LayoutInflater, parent: ViewGroup): ViewProvider

    /**
     * The attach listener is added before addView, so an already attached parent starts the
     * lifecycle before onViewCreated registers its observers.
     */
    open fun inflateInto(parent: ViewGroup) {
        binding = inflateBinding(LayoutInflater.from(parent.context), parent).apply {
            view.addOnAttachStateChangeListener(this@BaseFragment)
            parent.addView(view)
        }
        onViewCreated()
        PumpUtils.logAndRecord("enter " + this::class.java.simpleName)
    }

    open fun attachContext(context: Context,parent: ViewGroup){
        binding = context
        parent.addOnAttachStateChangeListener(this)
        onViewCreated()
    }

    /**
     * The block receives the coroutine's continuation, and its return value becomes the result
     * directly. If it returns COROUTINE_SUSPENDED, it must resume the continuation itself later.
     */
    open fun launchScope(block: Transformer) {
        CoroutineLauncher.launch(lifecycleScope) { suspendCoroutineUninterceptedOrReturn<Any?> { block.invoke(it) } }
    }

    open fun showToast(text: String) {
        ToastUtils.show(requireContext(), text)
    }

    /** [viewModelObserve] for an observer of any value, as the Java sections call it. */
    fun observeData(data: LiveData<*>, observer: Observer<Any?>) {
        data.observe(this, observer)
    }

    fun <X> viewModelObserve(data: LiveData<X>, observer: Observer<in X>) {
        data.observe(this, observer)
    }

    /**
     * View创建完毕调用，此时可以直接访问binding
     */
    abstract fun onViewCreated()

    /**
     * Each attach lifts the registry to RESUMED by way of the START and RESUME events.
     */
    final override fun onViewAttachedToWindow(v: View) {
        lifecycleRegistry.currentState = Lifecycle.State.CREATED
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START)
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
    }

    override fun onViewDetachedFromWindow(v: View) {
        lifecycleRegistry.currentState = Lifecycle.State.DESTROYED
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
    }
}
