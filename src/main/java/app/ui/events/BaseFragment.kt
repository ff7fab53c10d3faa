package app.ui.events

import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import app.breakpoint.PumpUtils
import app.coroutines.CoroutineLauncher
import app.dispatch2.FunctionAdapter
import kotlin.coroutines.CoroutineContext
import app.drone.BaseActivity
import app.fragments.LifecycleFragment
import app.functions.PairAction
import app.functions.Transformer
import app.map.OverlayActionLambda
import app.task.TaskBase
import app.util.ToastUtils
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * 基类Fragment
 */
abstract class BaseFragment : LifecycleFragment() {

    /** Set by the screens in onDestroyView, once their view and binding are gone. */
    var isViewDestroyed = false

    /**
     * The screens build their view here, from the inflater and the parent only; the saved state
     * reaches them through onViewCreated.
     */
    open fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? = onCreateView(inflater, container)

    /**
     * Runs in the lifecycleScope of lifecycleOwner(), so it is cancelled when that owner is
     * destroyed.
     */
    fun launchInScope(dispatcher: CoroutineContext, task: Transformer) {
        val lifecycleOwner = lifecycleOwner()
        val lifecycleScope = lifecycleOwner.lifecycleScope
        CoroutineLauncher.launch(lifecycleScope, dispatcher, 0, suspendTaskTwo { suspendCoroutineUninterceptedOrReturn<Any?> { task.invoke(it) } }, 2)
    }

    // 封装通用Toast
    fun showToast(resId: Int) {
        // requireContext() throws if the fragment is not attached.
        Toast.makeText(requireContext(), resId, Toast.LENGTH_SHORT).show()
    }

    fun getHtmlText2(resId: Int): Spanned {
        val context = requireContext()
        // This fromHtml overload needs API 24 or later.
        return Html.fromHtml(context.getString(resId), Html.FROM_HTML_MODE_COMPACT)
    }

    /** The toast showMessage put up last, so clearMessage can take it down. */
    private var messageToast: Toast? = null

    fun showMessage(msg: String) {
        val context = requireContext()
        messageToast = Toast.makeText(context, msg, Toast.LENGTH_SHORT).also { it.show() }
    }

    /** Takes down the message showMessage put up, if it is still shown. */
    fun clearMessage() {
        messageToast?.cancel()
        messageToast = null
    }

    /** showMessage for a string resource (the block screens' save and route-size messages). */
    fun showMessage(resId: Int) = showMessage(getString(resId))

    /** showMessage under the name the account screens call it by (input and request errors). */
    fun showError(msg: String) = showMessage(msg)

    fun runDefaultAction() {
        FunctionAdapter(11, this).invoke()
    }

    /** The back action, under the name the click handlers call it by. */
    fun defaultAction() = runDefaultAction()

    /** The back action, under the name the block screens' back buttons call it by. */
    fun popBack() = runDefaultAction()

    /**
     * The pending action is stored before the task starts executing.
     */
    fun submitTask(task: TaskBase, action: PairAction?) {
        val baseActivityInstance = baseActivity() as BaseActivity
        baseActivityInstance.pendingAction = action
        baseActivityInstance.droneViewModel.startTask(task)
    }

    fun runIndexedAction(i: Int) {
        ItemClickHandler(i, 0, this).invoke()
    }

    fun navigate(i: Int, vararg args: Any?) {
        OverlayActionLambda(this, i, args, 1).invoke()
    }

    /** navigate under the name the list screens call it by (destination, then key/value pairs). */
    fun startAction(i: Int, vararg args: Any?) = navigate(i, *args)

    fun applyFlag(index: Int, flag: Boolean) {
        ApplyFlagAction(this, index, flag).invoke()
    }

    /**
     * Logs entry and registers a ListenerSlot tied to lifecycleOwner().
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val javaClass = javaClass
        PumpUtils.logAndRecord("enter " + javaClass.simpleName)
        baseActivity().getNavigationRegistry().let {
            lifecycleOwner().let { lifecycleOwner ->
                ListenerSlot(this).let { listener ->
                    it.registerSlot(lifecycleOwner, listener)
                }
            }
        }
    }

    fun launchInLifecycle(task: Transformer) {
        val lifecycleOwner = lifecycleOwner()
        val lifecycleScope = lifecycleOwner.lifecycleScope
        CoroutineLauncher.launch(lifecycleScope, null, 0, suspendTaskOne { suspendCoroutineUninterceptedOrReturn<Any?> { task.invoke(it) } }, 3)
    }

    /**
     * Runs a suspend job (an ActionCoroutine, for example) in the lifecycleScope of
     * lifecycleOwner(), so it is cancelled when that owner is destroyed.
     */
    fun launchCoroutine(job: suspend () -> Any?) {
        lifecycleOwner().lifecycleScope.launch { job() }
    }

    /**
     * Subclasses may override; the default runs case 11 of FunctionAdapter.
     */
    open fun onNavigateBack() {
        runDefaultAction()
    }

    fun observeLiveData(livedata: LiveData<*>, observer: Observer<Any?>) {
        // Updates arrive only while lifecycleOwner() is active; the observer is removed when it is
        // destroyed.
        livedata.observe(lifecycleOwner(), observer)
    }

    /** observeLiveData under the names the screens call it by. */
    fun observe(livedata: LiveData<*>, observer: Observer<Any?>) = observeLiveData(livedata, observer)

    fun observeData(livedata: LiveData<*>, observer: Observer<Any?>) = observeLiveData(livedata, observer)

    fun mapLiveData(livedata: LiveData<*>, observer: Observer<Any?>) = observeLiveData(livedata, observer)

    /** showToast for a text the screen already has (the block slicing hint). */
    fun showToast(text: String) {
        Toast.makeText(requireContext(), text, Toast.LENGTH_SHORT).show()
    }

    companion object {
        fun bindClickListener(fragment: BaseFragment, view: View) {
            view.setOnClickListener(ClickHandler(null, 0, fragment))
        }
    }
}
