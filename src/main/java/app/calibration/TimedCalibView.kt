/*
 * Base for calibration popups that run numbered steps, each guarded by a 2 s timeout on a
 * WeakHandler whose message codes are 1 to 8. scheduleStep posts a timeout and records the step in
 * currentCmdId. reset registers dataObserver so replies land in dataLiveData. UserDataHandler then
 * matches a reply, clears the timeouts and calls onStepDone or onStepError. cancelAll, onDismiss
 * and onDestroy clear all eight timeouts and detach both controller listeners.
 */
package app.calibration

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.MutableLiveData
import app.blocks.AppState
import app.view.ViewProvider

abstract class TimedCalibView(val ctx: Context) : BaseStepPopup(ctx) {

    abstract fun buildView(inflater: LayoutInflater, container: FrameLayout): ViewProvider

    var step = 0
    var retryCount = 0
    /**
     * A msgid 23 reply counts as an answer only when its cmd equals this value.
     */
    var cmdMsgId = 0
    /**
     * Holds the last step number passed to scheduleStep. On a matching reply, it chooses which
     * onStep callback runs.
     */
    var currentCmdId = 0
    /**
     * Message codes 1 to 8 are the step timeouts.
     */
    val handler: WeakHandler = WeakHandler(this)

    override fun onStop() {
        super.onStop()
        AppState.droneController?.addListener(cmdObserver)
        AppState.droneController?.stopTask()
        // Attaches a kind 2 UserDataHandler to dataLiveData, which processes replies that
        // dataObserver posted.
        observe(dataLiveData, UserDataHandler(this, 2))
    }

    val cmdLiveData = MutableLiveData<Any?>()
    /**
     * Posts only ByteRecord data into cmdLiveData.
     */
    val cmdObserver = UserDataHandler(this, 0)

    val dataLiveData = MutableLiveData<Any?>()
    /**
     * Posts only AnswerUserData into dataLiveData.
     */
    val dataObserver = UserDataHandler(this, 1)


    /**
     * Subclasses supply their layout through buildView, since this override is final.
     */
    final override fun inflateBinding(inflater: LayoutInflater, layout: FrameLayout): ViewProvider =
        buildView(inflater, layout)

    abstract fun onStepTimeout(step: Int)
    abstract fun onStepDone(step: Int)
    abstract fun onStepError(step: Int)

    /**
     * Clears timeouts 1 to 8, like the reply path.
     */
    fun cancelAll() {
        handler.removeMessages(1)
        handler.removeMessages(2)
        handler.removeMessages(3)
        handler.removeMessages(4)
        handler.removeMessages(5)
        handler.removeMessages(6)
        handler.removeMessages(7)
        handler.removeMessages(8)
        // Also detaches both controller listeners, so no more data is posted into either LiveData.
        removeDataObserver()
        AppState.droneController?.removeListener(cmdObserver)
    }

    fun reset() {
        step=0
        // Replies reach dataLiveData only while this listener is registered.
        AppState.droneController?.addListener(dataObserver)
    }

    // Posts a 2 s timeout for the given step and records it as the current command
    fun scheduleStep(timeout: Int) {
        when (timeout) {
            1 -> handler.sendEmptyMessageDelayed(1, 2000)
            2 -> handler.sendEmptyMessageDelayed(2, 2000)
            3 -> handler.sendEmptyMessageDelayed(3, 2000)
            4 -> handler.sendEmptyMessageDelayed(4, 2000)
            5 -> handler.sendEmptyMessageDelayed(5, 2000)
            6 -> handler.sendEmptyMessageDelayed(6, 2000)
            7 -> handler.sendEmptyMessageDelayed(7, 2000)
            8 -> handler.sendEmptyMessageDelayed(8, 2000)
            else -> {
                // Values outside 1 to 8 post nothing and leave currentCmdId unchanged.
                return
            }
        }
        currentCmdId = timeout
    }

    fun removeDataObserver(){
        AppState.droneController?.removeListener(dataObserver)
    }

    final override fun onDestroy() {
        super.onDestroy()
        // Performs the same cleanup as cancelAll.
        handler.removeMessages(1)
        handler.removeMessages(2)
        handler.removeMessages(3)
        handler.removeMessages(4)
        handler.removeMessages(5)
        handler.removeMessages(6)
        handler.removeMessages(7)
        handler.removeMessages(8)
        removeDataObserver()
        AppState.droneController?.removeListener(cmdObserver)
    }

    override fun onDismiss() {
        super.onDismiss()
        // Dismissing the popup also cancels every pending timeout and listener.
        cancelAll()
    }

    override fun onContentCreated(contentView: View) {
        super.onContentCreated(contentView)
        // With back press and outside touches disabled, the popup stays until code dismisses it.
        setBackPressEnable(false)
        setOutSideDismiss(false)
    }

}
