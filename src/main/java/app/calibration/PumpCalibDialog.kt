/*
 * Runs one of two pump task flows, picked by type. For type 0 it reuses the checkable layout:
 * startPump sends setLaunchParams with 1 and mStep2, registers mListener and goes to step 2, and
 * back or dismiss unregisters it and resumes the task. For any other type it builds a two-row
 * layout, sends command 27 with argument 1 and arms step 8 for retries. It then waits for an
 * AnswerUserData with msgid 23 whose cmd equals mStep2 and shows param1 and param2. An error, a
 * dismiss, or back in steps 3 or 4 sends command 27 with argument 2 and unregisters the listener.
 */
package app.calibration

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import app.view.ViewProvider
import app.ui.binding.CheckableGroupBinding
import app.ui.binding.TwoRowBinding
import app.blocks.AppState
import app.core.AnswerUserData
import app.core.IntPair
import util.ResUtil
import views.ViewFinder

/**
 * 两种模式共用的任务对话框：type 为 1 时使用任务 27 并显示返回结果，其余情况使用任务 1。
 *
 * @param context Context 上下文。
 */
class PumpCalibDialog(
    context: Context,
    val type: Int,
) : InfoDialog(context) {

    /**
     * Task number for both flows: the setLaunchParams argument in type 0, and otherwise the
     * cmdMsgId and the expected answer cmd. Type 1 gives 27; every other type gives 1.
     */
    val mStep2 = if (type == 1) 27 else 1
    val mEvent = MutableLiveData<Any>()
    /**
     * When type is 1, only AnswerUserData is forwarded into mEvent and every other payload is
     * dropped. Other types share the CommandHandler instead.
     */
    val mListener: (Any) -> Unit = if (type == 1) {
        { data: Any ->
            if (data is AnswerUserData) {
                // postValue may be called from any thread and delivers on the main thread; if
                // several values arrive before delivery, observers see only the latest.
                mEvent.postValue(data)
            }
        }
    } else CommandHandler(this, 0)

    private fun onStateOne(param: Int) {}
    private fun onStateTwo(param: Int) {}
    private fun onStateThree(param: Int) {}

    override fun startPump() {
        val task = mStep2
        val listener = mListener
        when (type) {
            0 -> {
                AppState.droneController()?.let {
                    // With type 0, mStep2 is 1, so this sends setLaunchParams(1, 1).
                    it.setLaunchParams(1, task)
                    AppState.droneController()?.addListener(listener)
                }
                setCalibStep(2)
            }
            else -> {
                reset()
                AppState.droneController()?.addListener(listener)
                AppState.droneController()?.let {
                    // cmdMsgId is set before the send so that the reply for this task can be
                    // matched.
                    cmdMsgId = task
                    // 发送命令 27，参数 1
                    it.commandSender.sendBytes(it.commandSender.commandBuilder.buildCommandPacket(
                        27.toByte(),
                        1
                    ))
                    // Step 8 is the wait for the reply: onStepTimeout resends and re-arms it, and
                    // onStepError aborts.
                    scheduleStep(8)
                }
                BaseStepPopup.showStartPrompt(this)
            }
        }
    }

    override fun onStop() {
        when (type) {
            0 -> {
                super.onStop()
                // Type 0 hands mEvent to CommandHandler(this, 1) instead of the answer check used
                // for other types.
                observe(mEvent, CommandHandler(this, 1))
            }
            else -> {
                super.onStop()
                observe(mEvent) { data ->
                    val answer = data as AnswerUserData
                    // 只处理命令 23 且类型与当前任务一致的应答
                    if (answer.msgid == 23) {
                        // Example: for type 1, mStep2 is 27, so an answer with msgid 23 and cmd 27
                        // completes the task; msgid 23 with any other cmd is ignored.
                        if (answer.cmd == mStep2) {
                            BaseStepPopup.showCompletion(this)
                            // On completion only the artwork frame stays visible in calibBinding,
                            // and the label is swapped for the value row.
                            calibBinding!!.artworkFrame.visibility = View.VISIBLE
                            calibBinding!!.rightPanel.visibility = View.GONE
                            calibBinding!!.leftPanel.visibility = View.GONE
                            calibBinding!!.progressLayout.visibility = View.GONE
                            calibBinding!!.controlsLayout.visibility = View.GONE
                            (stepBinding!! as TwoRowBinding).labelText.visibility = View.GONE
                            (stepBinding!! as TwoRowBinding).contentRow.visibility = View.VISIBLE
                            (stepBinding!! as TwoRowBinding).valueText.text = answer.param1.toString()
                            (stepBinding!! as TwoRowBinding).unitText.text = answer.param2.toString()
                            // Removing the listener after the first matching answer stops further
                            // replies from reaching mEvent.
                            AppState.droneController()?.removeListener(mListener)
                        }
                    }
                }
            }
        }
    }

    /**
     * 视图构建方法，将相关内容放置到父布局中。
     *
     * @param inflater LayoutInflater 视图构建器。
     * @param layout FrameLayout 父布局。
     * @return ViewProvider 视图。
     */
    override fun buildView(inflater: LayoutInflater, layout: FrameLayout): ViewProvider {
        when (type) {
            0 -> return CheckableGroupBinding.inflate(inflater, layout)
            else -> {
                // The binding is built by hand: each required child is looked up in turn, and id
                // is updated before each lookup, so the exception names the first missing view.
                val view = inflater.inflate(2131558711, layout, false)
                layout.addView(view)
                var id = 2131362059
                val content = ViewFinder.findChildViewById(view, 2131362059) as LinearLayout?
                if (content != null) {
                    id = 2131362267
                    val firstText = ViewFinder.findChildViewById(view, 2131362267) as TextView?
                    if (firstText != null) {
                        id = 2131362602
                        val secondText = ViewFinder.findChildViewById(view, 2131362602) as TextView?
                        if (secondText != null) {
                            id = 2131362603
                            val thirdText = ViewFinder.findChildViewById(view, 2131362603) as TextView?
                            if (thirdText != null) {
                                id = 2131363193
                                // The fifth view is only checked for presence; it is not passed
                                // into TwoRowBinding.
                                if ((ViewFinder.findChildViewById(view, 2131363193) as TextView?) != null) {
                                    return TwoRowBinding(view as LinearLayout, content, firstText, secondText, thirdText)
                                }
                            }
                        }
                    }
                }
                val resourceName = view.resources.getResourceName(id)
                throw NullPointerException("Missing required view with ID: " + resourceName)
            }
        }
    }

    override fun onStepError(step: Int) {
        when (type) {
            0 -> {
            }
            else -> {
                // Only a step-8 error aborts: queued steps are cancelled, command 27 with argument
                // 2 is sent, the listener is removed and the confirm step is shown.
                if (step == 8) {
                    cancelAll()
                    AppState.droneController()?.let {
                        // 发送命令 27，参数 2
                        it.commandSender.sendBytes(it.commandSender.commandBuilder.buildCommandPacket(
                            27.toByte(),
                            2
                        ))
                        AppState.droneController()?.removeListener(mListener)
                    }
                    BaseStepPopup.showConfirmStep(this)
                }
            }
        }
    }

    override fun onStepTimeout(step: Int) {
        when (type) {
            0 -> {
            }
            else -> {
                if (step == 8) {
                    // 超时后重新发送命令 27，参数 1
                    AppState.droneController()?.let {
                        // cmdMsgId is restored to mStep2 before every resend, as in startPump.
                        cmdMsgId = mStep2
                        it.commandSender.sendBytes(it.commandSender.commandBuilder.buildCommandPacket(
                            27.toByte(),
                            1
                        ))
                        scheduleStep(8)
                    }

                    // With a controller present, step 8 is scheduled twice, here and inside the
                    // block; without one, only this call re-arms it.
                    scheduleStep(8)
                }
            }
        }
    }

    override fun onStepDone(step: Int) {
        when (type) {
            0 -> {
            }
            else -> {
                // Only the step equal to mStep2 swaps the label for the content row.
                if (step == mStep2) {
                    (stepBinding!! as TwoRowBinding).labelText.visibility = View.GONE
                    (stepBinding!! as TwoRowBinding).contentRow.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * 对话框消失方法，移除监听器。
     */
    override fun onDismiss() {
        when (type) {
            0 -> {
                super.onDismiss()
                stopCalibration()
                AppState.droneController()?.resumeTask()
            }
            else -> {
                super.onDismiss()
                // Dismissing with a non-zero type sends command 27 with argument 2 whenever a
                // controller exists, whatever the current step.
                cancelAll()
                AppState.droneController()?.let {
                    it.commandSender.sendBytes(it.commandSender.commandBuilder.buildCommandPacket(
                        27.toByte(),
                        2
                    ))
                    AppState.droneController()?.removeListener(mListener)
                }
            }
        }
    }

    /**
     * 返回处理。
     * @return Boolean
     */
    override fun onBackPressed(): Boolean {
        when (type) {
            0 -> {
                AppState.droneController()?.let {
                    // Type 0 stops with first argument 2 and the same task number used to start.
                    it.setLaunchParams(2, mStep2)
                    stopCalibration()
                    AppState.droneController()?.resumeTask()
                }
            }
            else -> {
                // 仅在状态 3 或 4 时需要发送停止命令
                if (calibStep == 3 || calibStep == 4) {
                    // Back is consumed (true) in every step; in other steps the listener stays
                    // registered.
                    cancelAll()
                    AppState.droneController()?.let {
                        it.commandSender.sendBytes(it.commandSender.commandBuilder.buildCommandPacket(
                            27.toByte(),
                            2
                        ))
                        AppState.droneController()?.removeListener(mListener)
                    }
                }
                return true
            }
        }
        return true
    }

    /**
     * 移除监听器。
     */
    fun stopCalibration() {
        AppState.droneController()?.removeListener(mListener)
    }

    override fun onContentCreated(view: View) {
        when (type) {
            0 -> {
                super.onContentCreated(view)
                setTitle(ResUtil.getString(this, 2132018714))
                showTooltip((stepBinding!! as CheckableGroupBinding).titleText, 2132018823)
            }
            else -> {
                super.onContentCreated(view)
                setTitle(ResUtil.getString(this, 2132018666))
                showTooltip((stepBinding!! as TwoRowBinding).labelText, 2132018638)
                observe(AppState.calibProgress) { data ->
                    val progress = data as IntPair
                    // Progress updates are shown only during step 4, using the first value of the
                    // pair; other steps drop them.
                    if (calibStep == 4) {
                        showProgress(progress.first)
                    }
                }
            }
        }
    }
}
