/*
 * Runs a spray pump dialog whose flow is picked by mode. A nonzero mode drives a check: startPump
 * sends command 11, the drone listener pushes each answer into liveData, and the observer set in
 * onShow closes the check. Level data observed from onViewCreated moves the step, and the
 * preference flag showPumpCalib is set true in onShow and false on dismiss. Mode 0 drives a
 * calibration through the base step scheduler: command 0x0F goes out, step 7 is armed and resent
 * on each timeout, and done or error picks the closing prompt.
 */
package app.calibration

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import app.blocks.AppState
import app.breakpoint.PumpUtils
import app.ext.getString
import app.functions.Transformer
import views.ViewLookup
import app.ui.binding.CheckableGroupBinding
import app.ui.binding.FirstBinding
import app.view.ViewProvider

/**
 * 喷洒泵校准对话框。
 */
class PumpCalibPopup(context: Context, override val mode: Int) : InfoDialog(context) {
    override fun buildView(inflater: LayoutInflater, container: FrameLayout): ViewProvider {
        return if (mode != 0) {
            CheckableGroupBinding.inflate(inflater, container)
        } else {
            // Mode 0 builds its body by hand; txtBody must exist or building fails, though only
            // the title goes into the binding.
            val root = inflater.inflate(R.layout.popup_body_text_hint, container, false)
            container.addView(root)
            val textTitle = ViewLookup.findChildViewById(root, R.id.textTitle) as TextView?
                ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.textTitle)}")
            val txtBody = ViewLookup.findChildViewById(root, R.id.txtBody) as TextView?
                ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.txtBody)}")
            FirstBinding(root as LinearLayout, textTitle)
        }
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        if (mode != 0) {
            setTitle(getString(R.string.water_pump_check))
            showTooltip((stepBinding as CheckableGroupBinding).titleText, R.string.spray_pump_step)
            observe(AppState.levelData, PumpCalibCallback(this, 2))
        } else {
            setTitle(getString(R.string.string_water_calib))
            showTooltip((stepBinding as FirstBinding).textTitle, R.string.string_calib_water_dmt)
            setRightText(getString(R.string.string_done))
        }
    }

    override fun startPump() {
        if (mode != 0) {
            // Step 0 leaves both the back cancel (steps 3 and 4) and the level-data update (step
            // 4) inactive until the step is moved elsewhere.
            step = 0
            cancelAll()
            AppState.drone?.run {
                val sender = commandSender
                sender.sendFramed(11, sender.commandBuilder.buildCommandPacket(11, 0))
                // The listener is added after the command is sent, and only when a drone is
                // present; without a drone nothing is sent or listened for.
                AppState.drone?.addListener(callback)
            }
            return
        }
        cancelAll()
        AppState.drone?.run {
            val sender = commandSender
            sender.sendFramed(0x0F, sender.commandBuilder.buildCommandPacket(0x0F, 10))
            AppState.drone?.addListener(callback)
            BaseStepPopup.showStartPrompt(this@PumpCalibPopup)
            // Step 7 is the only step this mode arms, so onStepDone, onStepTimeout and onStepError
            // act only for it.
            scheduleStep(7)
        }
    }

    override fun onStepDone(step: Int) {
        if (mode != 0) {
            PumpUtils.logAndRecord("PopupCalibSprayPump onSuccess")
            AppState.drone?.queryParams()
        } else if (step == 7) {
            // retryCount is zeroed on both done and error so a later run starts counting from 0.
            retryCount = 0
            BaseStepPopup.showCompletion(this)
        }
    }

    override fun onStepTimeout(step: Int) {
        if (mode != 0) {
            return
        }

        if (step == 7) {
            AppState.drone?.run {
                // cmdMsgId is set to 0x0F again before each resend, matching the packet about to
                // go out.
                this@PumpCalibPopup.cmdMsgId = 0x0F
                val sender = commandSender
                sender.sendFramed(0x0F, sender.commandBuilder.buildCommandPacket(0x0F, 10))
                scheduleStep(7)
            }
        }
    }

    override fun onStepError(step: Int) {
        if (mode != 0) {
            PumpUtils.logAndRecord("PopupCalibSprayPump onFailed")
            return
        }

        if (step == 7) {
            retryCount = 0
            BaseStepPopup.showConfirmStep(this)
        }
    }

    override fun onDismiss() {
        super.onDismiss()
        if (mode != 0) {
            AppState.drone?.removeListener(callback)
            PumpUtils.logAndRecord("PopupCalibSprayPump getPumpData")
            AppState.drone?.queryParams()
            // Clearing showPumpCalib here pairs with setting it in onShow.
            context.getSharedPreferences("configEFT", Context.MODE_PRIVATE)
                .edit()
                .putBoolean("showPumpCalib", false)
                .apply()
        } else {
            AppState.drone?.removeListener(callback)
        }
    }

    override fun onShow() {
        super.onShow()
        if (mode != 0) {
            context.getSharedPreferences("configEFT", Context.MODE_PRIVATE)
                .edit()
                .putBoolean("showPumpCalib", true)
                .apply()
            observe(liveData, PumpCalibCallback(this, 1))
        } else {
            observe(liveData, CalibResultHandler(this, 1))
        }
    }

    override fun onBackPressed(): Boolean {
        if (mode != 0) {
            // Only in steps 3 and 4 does back send command 11 with argument 1 and detach the
            // listener; back always returns true.
            if (step == 3 || step == 4) {
                AppState.drone?.run {
                    val sender = commandSender
                    sender.sendFramed(11, sender.commandBuilder.buildCommandPacket(11, 1))
                    AppState.drone?.removeListener(callback)
                }
            }
        } else {
            finishCalib()
            retryCount = 0
        }
        return true
    }

    /**
     * Mode 1 gets the PumpCalibCallback relay into liveData; any other mode gets
     * CalibResultHandler's mode 0.
     */
    val callback: Transformer = if (mode == 1) PumpCalibCallback(this, 0) else CalibResultHandler(this, 0)

    /**
     * Holds the latest drone answer between callback and the observer set in onShow; it is filled
     * with setValue, which LiveData requires on the main thread.
     */
    val liveData = MutableLiveData<Any>()
}
