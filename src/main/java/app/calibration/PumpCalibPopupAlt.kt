/*
 * Runs a spray pump dialog whose two flows rely only on the base step scheduler, with no drone
 * listeners. A nonzero mode sends query 0x14 with argument 0 and arms step 1; mode 0 sends query
 * 0x0F with argument 255 and arms step 6. For the armed step, a timeout resends the same query and
 * rearms it, done shows completion and error shows the confirm step. Back ends the calibration in
 * either mode.
 */
package app.calibration

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import app.blocks.AppState
import app.ext.getString
import views.ViewLookup
import app.view.ViewProvider
import app.ui.binding.HeaderRowBinding
import app.ui.binding.TextRowBinding

/**
 * 喷洒泵校准备用对话框。
 */
class PumpCalibPopupAlt(context: Context, override val mode: Int) : InfoDialog(context) {
    override fun buildView(inflater: LayoutInflater, container: FrameLayout): ViewProvider {
        return if (mode != 0) {
            val root = inflater.inflate(R.layout.popup_body_text_check, container, false)
            container.addView(root)
            val textTitle = ViewLookup.findChildViewById(root, R.id.textTitle) as TextView?
                ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.textTitle)}")
            // The check layout only needs a title, which is the sole view the binding keeps.
            TextRowBinding(root as LinearLayout, textTitle)
        } else {
            val root = inflater.inflate(R.layout.popup_body_text_hint_alt, container, false)
            container.addView(root)
            val textTitle = ViewLookup.findChildViewById(root, R.id.textTitle) as TextView?
                ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.textTitle)}")
            val txtBody = ViewLookup.findChildViewById(root, R.id.txtBody) as TextView?
                ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.txtBody)}")
            // txtBody is checked for presence, but only textTitle goes into HeaderRowBinding.
            HeaderRowBinding(root as LinearLayout, textTitle)
        }
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        if (mode != 0) {
            setTitle(getString(R.string.water_pump_check2))
            showTooltip((stepBinding as TextRowBinding).titleText, R.string.spray_pump_step_alt)
        } else {
            setTitle(getString(R.string.string_water_calib_alt))
            showTooltip((stepBinding as HeaderRowBinding).titleText, R.string.string_calib_water_dmt_alt)
            setRightText(getString(R.string.string_done))
        }
    }

    override fun startPump() {
        if (mode != 0) {
            // Here the start prompt comes before the send, so it shows even with no drone; in mode
            // 0 it follows the send and likewise runs with or without a drone.
            BaseStepPopup.showStartPrompt(this)
            cancelAll()
            AppState.drone?.run {
                // cmdMsgId is set to the id about to be sent on every send and resend, so in this
                // class it names the last query sent.
                this@PumpCalibPopupAlt.cmdMsgId = 0x14
                val sender = commandSender
                sender.sendFramedAlt(0x14, sender.commandBuilder.buildQueryPacket(0x14, 0))
                scheduleStep(1)
            }
        } else {
            cancelAll()
            AppState.drone?.run {
                this@PumpCalibPopupAlt.cmdMsgId = 0x0F
                val sender = commandSender
                // Unlike the nonzero mode, this query carries argument 255 and is tracked as step
                // 6.
                sender.sendFramedAlt(0x0F, sender.commandBuilder.buildQueryPacket(0x0F, 255))
                scheduleStep(6)
            }
            BaseStepPopup.showStartPrompt(this)
        }
    }

    override fun onStepDone(step: Int) {
        if (mode != 0) {
            if (step == 1) {
                BaseStepPopup.showCompletion(this)
            }
        } else if (step == 6) {
            BaseStepPopup.showCompletion(this)
        }
    }

    override fun onStepTimeout(step: Int) {
        if (mode != 0) {
            // A timeout for any step other than the armed one is ignored; the resend rearms the
            // same step, so it repeats as long as timeouts keep arriving.
            if (step == 1) {
                AppState.drone?.run {
                    this@PumpCalibPopupAlt.cmdMsgId = 0x14
                    val sender = commandSender
                    sender.sendFramedAlt(0x14, sender.commandBuilder.buildQueryPacket(0x14, 0))
                    scheduleStep(1)
                }
            }
        } else if (step == 6) {
            AppState.drone?.run {
                this@PumpCalibPopupAlt.cmdMsgId = 0x0F
                val sender = commandSender
                sender.sendFramedAlt(0x0F, sender.commandBuilder.buildQueryPacket(0x0F, 255))
                scheduleStep(6)
            }
        }
    }

    override fun onStepError(step: Int) {
        if (mode != 0) {
            if (step == 1) {
                BaseStepPopup.showConfirmStep(this)
            }
        } else if (step == 6) {
            BaseStepPopup.showConfirmStep(this)
        }
    }

    override fun onBackPressed(): Boolean {
        // Back ends the calibration in both modes and always reports the press as handled.
        finishCalib()
        return true
    }
}
