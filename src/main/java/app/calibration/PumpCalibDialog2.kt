/*
 * Drives a pump calibration inside the step popup: onStop, run on each showing, picks the starting
 * sub-step from paramName and observes the two LiveData fields. onReady then advances resultCode
 * at step 1, and after a name is entered it sends command 22 with argument 0 and registers
 * resultCallback on the current drone state. Back at step 3 or 4 removes that callback and sends
 * command 22 with argument 1. Closing at step 5 stores the name and parameter file in the
 * DroneParamRepo and queries the drone.
 */
package app.calibration

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.MutableLiveData
import app.blocks.AppState
import app.core.AnswerData
import app.core.ByteRecord
import app.settings.DroneParamRepo
import app.ui.binding.EditListBinding
import app.view.ViewProvider
import app.text.StringUtils
import app.common.LazyFactory
import java.io.File

/**
 * 泵校准弹窗。
 * 输入名称 → 发送 0x16(0) 开始测试；返回时发送 0x16(1) 结束；
 * 第 5 步记录参数文件路径并通知设备。
 */
class PumpCalibDialog2(
    context: Context,
    private val component: DroneParamRepo,
    private val paramName: String?
) : TimedCalibView(context) {

    val answerLiveData = MutableLiveData<AnswerData>()
    val recordLiveData = MutableLiveData<ByteRecord>()
    /**
     * One shared instance, so the object added in onReady is the same one that allowBack and
     * allowDismiss remove.
     */
    val resultCallback = PumpDataCallback(this, 0)
    /**
     * Set from the input field or from paramName; allowDismiss reads it with !! at step 5.
     */
    private var pumpName: String? = null
    // The name-entry sub-step of step 1: 0 asks for a name, 1 has one, 2 has started, 3 confirmed.
    var resultCode = 0

    override fun buildView(inflater: LayoutInflater, container: FrameLayout): ViewProvider {
        // With attachToRoot false the view is added by hand on the next line; updateUi and onReady
        // cast the returned binding to EditListBinding.
        val contentView = inflater.inflate(2131558717, container, false)
        container.addView(contentView)
        return EditListBinding.bind(contentView)
    }

    override fun onStepTimeout(step: Int) {}

    /**
     * Only resultCodes 0 and 1 change the view; for 2 or 3 it does nothing, so the step-4 progress
     * panel stays.
     */
    private fun updateUi() {
        if (resultCode == 0) {
            val binding = stepBinding!! as EditListBinding
            binding.contentRow.visibility = View.VISIBLE
            binding.titleText.visibility = View.GONE
            setTitle(LazyFactory.resolveString(this@PumpCalibDialog2, R.string.dev_next))
            setRightText(LazyFactory.resolveString(this@PumpCalibDialog2, R.string.dev_changed))
        } else if (resultCode == 1) {
            val binding = stepBinding!! as EditListBinding
            binding.contentRow.visibility = View.GONE
            binding.titleText.visibility = View.VISIBLE
            setTitle(LazyFactory.resolveString(this@PumpCalibDialog2, R.string.bp_weight_prompt))
            // Also resets the step to 1 and relabels both buttons.
            showFinalPrompt()
            val tip = (stepBinding!! as EditListBinding).titleText
            showTooltip(tip, R.string.param_pump_calib_prompt)
        }
    }

    override fun onReady() {
        when (calibStep) {
            1 -> {
                // Trace: a blank name keeps 0, "A" gives 1, the next call gives 2 and starts the
                // run, and a later call gives 3.
                if (resultCode != 0) {
                    if (resultCode == 1) {
                        resultCode = 2
                        val state = AppState.getCurrentDroneState()
                        // With no drone state nothing is sent and the step stays 1, though
                        // resultCode is already 2.
                        if (state != null) {
                            val sender = state.commandSender
                            val cmd = sender.commandBuilder.buildCommandPacket(22.toByte(), 0)
                            sender.sendFramed(22, cmd)
                            AppState.getCurrentDroneState()?.addListener(resultCallback)
                            // Moves to step 4 and shows 0.
                            showProgress(0)
                        }
                        updateUi()
                    } else if (resultCode == 2) {
                        resultCode = 3
                    }
                } else {
                    val binding = stepBinding!! as EditListBinding
                    val etNext = binding.inputText
                    pumpName = etNext.text.toString()
                    if (pumpName != null && !StringUtils.isBlank(pumpName!!)) {
                        resultCode = 1
                        updateUi()
                    }
                }
            }
            // Returns to step 1 with a name already set, so the next onReady at step 1 starts a
            // new run.
            6 -> {
                showFinalPrompt()
                resultCode = 1
            }
        }
    }

    override fun onStepDone(step: Int) {}

    override fun onStop() {
        super.onStop()
        // Without paramName the user must type a name first; with one, the flow starts at the
        // confirm sub-step.
        resultCode = if (paramName == null) 0 else 1
        pumpName = paramName
        updateUi()
        observe(answerLiveData, PumpDataCallback(this, 1))
        observe(recordLiveData, PumpDataCallback(this, 2))
    }

    override fun onStepError(step: Int) {}

    /**
     * Always returns true; the listener swap and the file setup run only at step 5.
     */
    override fun allowDismiss(): Boolean {
        if (calibStep == 5) {
            AppState.getCurrentDroneState()?.removeListener(resultCallback)
            val name = pumpName!!
            val hasInitialValue = paramName != null
            component.hasInitialValue = hasInitialValue
            if (AppState.getCurrentDroneState() != null) {
                component.paramName = name
                val externalFilesDir = component.requireContext().getExternalFilesDir("param")
                // For name "P1" the file is "P1" plus fileSuffix in the app's "param" external
                // files directory.
                component.paramFile = File(externalFilesDir, "$name${component.fileSuffix}")
                AppState.getCurrentDroneState()?.addListener(component.paramListener)
                AppState.getCurrentDroneState()?.refresh()
                val s = AppState.getCurrentDroneState()
                if (s != null) {
                    val sender = s.commandSender
                    // Sent raw via sendBytes, unlike the framed command-22 packets.
                    sender.sendBytes(sender.commandBuilder.buildQueryPacket(52.toByte(), 1))
                }
            }
        }
        return true
    }

    override fun allowBack(): Boolean {
        // Only steps 3 and 4 send argument 1 and call cancelAll.
        if (calibStep == 3 || calibStep == 4) {
            AppState.getCurrentDroneState()?.removeListener(resultCallback)
            cancelAll()
            val s = AppState.getCurrentDroneState()
            if (s != null) {
                val sender = s.commandSender
                val cmd = sender.commandBuilder.buildCommandPacket(22.toByte(), 1)
                sender.sendFramed(22, cmd)
                AppState.getCurrentDroneState()?.removeListener(resultCallback)
            }
        }
        return true
    }
}
