/*
 * Runs a weight calibration on top of TimedCalibView. Step 1 reads a weight from the input field,
 * scales it by 1000 into calibWeight and sends it with setCalibWeight, then waits on step 2. For
 * step 2, completion shows a completion popup, an error shows a confirm prompt, and a timeout
 * resends the same weight. Step 6 finishes the calibration, and other steps do nothing here.
 */
package app.calibration

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.blocks.AppState
import app.callbacks.TextInputWatcher
import app.fling.LogHelper
import app.common.LazyFactory
import parsing.NumberParser
import app.ui.binding.EditCardBinding
import app.view.ViewProvider

class WeightCalibrationFragment(context: Context) : TimedCalibView(context) { //класс с меню для калибровки веса

    override fun startPump() {
        when (calibStep) {
            1 -> {
                // -1: вес ещё не задан, берём его из поля ввода
                if (calibWeight == -1) {
                    // The input is read only while calibWeight is -1. Once it is set, later step 1
                    // presses reuse the stored value.
                    val weightStr: String? = (stepBinding as EditCardBinding).inputText.getText()?.toString()
                    val weight = if (weightStr == null) null else NumberParser.parse(weightStr)
                    // Missing or unparseable text leaves calibWeight at -1 and returns before any
                    // prompt or reset.
                    if (weight == null) {
                        return
                    } else {
                        // The weight is scaled by 1000 and truncated, so a parsed 2.5 becomes
                        // 2500.
                        calibWeight = (weight * 1000).toInt()
                        LogHelper.appendAndPrint(StringBuilder("setCalibWeight weight: "), calibWeight, "huao")
                    }
                }
                BaseStepPopup.showStartPrompt(this)
                reset()
                // With no drone, the prompt and reset still happen, but nothing is sent and step 2
                // is not scheduled.
                if (calibWeight != -1) {
                    val drone = AppState.getDrone()
                    if (drone != null) {
                        // cmdMsgId is set to 21 before every weight send, both here and in the
                        // timeout resend.
                        cmdMsgId = 21
                        drone.setCalibWeight(calibWeight)
                        scheduleStep(2)
                    }
                }
            }
            6 -> {
                finishCalib()
            }
        }
    }

    override fun buildView(inflater: LayoutInflater, frame: FrameLayout): ViewProvider {
        return EditCardBinding.inflate(inflater, frame)
    }

    override fun onStepError(step: Int) {
        if (step == 2) {
            BaseStepPopup.showConfirmStep(this)
        }
    }

    override fun onStepTimeout(step: Int) {
        // повторная отправка веса при таймауте шага 2
        if (step == 2 ) {
            // Rescheduling step 2 after the resend means every step 2 timeout triggers another
            // send of the stored weight and another wait.
            if (calibWeight != -1) {
                val drone = AppState.getDrone()
                if (drone != null) {
                    cmdMsgId = 21
                    drone.setCalibWeight(calibWeight)
                    scheduleStep(2)
                }
            }
        }
    }

    override fun onStepDone(step: Int) {
        if (step == 2) {
            BaseStepPopup.showCompletion(this)
        }
    }

    override fun onBackPressed(): Boolean {
        cancelAll()
        return true
    }

    override fun onContentCreated(view: View) {
        super.onContentCreated(view)
        setTitle(LazyFactory.resolve(this, R.string.f_blocks_alert_body_3))

        (stepBinding as EditCardBinding).inputText.setOnEditorActionListener(EditorActionListener(this, 2))
        (stepBinding as EditCardBinding).inputText.addTextChangedListener(TextInputWatcher(2, this))
    }

    /**
     * -1 means no weight has been read yet. Nothing in this class sets it back to -1.
     */
    var calibWeight = -1
}
