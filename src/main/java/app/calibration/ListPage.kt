/*
 * Drives a calibration page in two forms chosen by type. Type 0 shows a single input card, whose
 * entry EditorActionListener scales into upperLimit and TextInputWatcher mode 1 checks; other
 * types show a two-field form. For type 1, startPump and confirm walk through sub-steps kept in
 * retryCount: sub-step 0 sends command 9, sub-step 1 sends command 10 and reveals the inputs, and
 * sub-step 2 reads both limits and sends them if they parse. sendLimits schedules step 5, and the
 * step callbacks resend on timeout, show completion on error and ask for confirmation when done.
 */
package app.calibration

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.blocks.AppState
import app.callbacks.ClickListener
import app.callbacks.TextInputWatcher
import views.ViewFinder
import app.common.LazyFactory
import app.ui.binding.EditCardBinding
import app.ui.binding.EditFormBinding
import app.view.ViewProvider
import com.ixdenix.ags.R

/**
 * Calibration page; [type] selects which variant of the page this instance shows.
 */
class ListPage(context: Context, val type: Int) : TimedCalibView(context) {
    /**
     * For type 1, readLimits fills both limits and sets them to -1 after a parse failure. For type
     * 0, EditorActionListener writes upperLimit as the entry times 1000.
     */
    var lowerLimit = 0
    var upperLimit = 0

    /**
     * The drone's maximum load in kg, from aptype parameter 69 as DroneTypeObserver converts it;
     * 0 while no aptype data has arrived. TextInputWatcher mode 1 checks the entry against it.
     */
    val maxLoadWeight: Float
        get() = (AppState.aptypeData.value?.scoreAt(69) ?: 0f) * 100 / 1000.0F

    /**
     * stepBinding comes from buildView, so the casts here depend on the same type split:
     * EditCardBinding for 0 and EditFormBinding for every other type.
     */
    override fun onContentCreated(contentView: View) {
        when (type) {
            0 -> {
                // stepBinding must be set by this point, because the !! casts below throw
                // otherwise.
                super.onContentCreated(contentView)

                setTitle(LazyFactory.getString(this, R.string.weight_detection))

                ((stepBinding!! as EditCardBinding).inputText.setOnEditorActionListener(
                    EditorActionListener(this, 0)
                ))

                ((stepBinding!! as EditCardBinding).inputText.addTextChangedListener(TextInputWatcher(1, this)))

                rightBtn.setText(
                    LazyFactory.getString(
                        this,
                        R.string.dialog_settings
                    )
                )

                rightBtn.setOnClickListener(ClickListener(10, this))
            }

            else -> {
                super.onContentCreated(contentView)

                setTitle(LazyFactory.getString(this, R.string.calibration_title))
                resetViews()
            }
        }
    }

    /**
     * Only type 1 intercepts back. It calls cancelAll, sets retryCount to 0 so the next start
     * begins again at sub-step 0, and returns true. Other types defer to the base class.
     */
    override fun onBackPressed(): Boolean {
        when (type) {
            1 -> {
                this.cancelAll()
                this.retryCount = 0
                return true
            }

            else -> return super.onBackPressed()
        }
    }

    /**
     * The binding type must match the casts on stepBinding elsewhere: EditCardBinding for type 0
     * and EditFormBinding otherwise.
     */
    override fun buildView(inflater: LayoutInflater, container: FrameLayout): ViewProvider {
        when (type) {
            0 -> return EditCardBinding.inflate(inflater, container)

            else -> {
                // The layout is inflated without attaching and then added by hand, so bind is the
                // form's root view. The cast below requires that root to be a LinearLayout.
                val bind = inflater.inflate(R.layout.activity_editform, container, false)
                container.addView(bind)

                // viewId always holds the ID looked up last, so when a lookup returns null the
                // exception names the first missing view.
                var viewId: Int = R.id.desc
                val desc = ViewFinder.find<TextView?>(bind, viewId)
                if (desc != null) {
                    viewId = R.id.inputFirst
                    val inputFirst = ViewFinder.find<EditText?>(bind, viewId)
                    if (inputFirst != null) {
                        viewId = R.id.inputSecond
                        val inputSecond = ViewFinder.find<EditText?>(bind, viewId)
                        if (inputSecond != null) {
                            viewId = R.id.contentLayout
                            val contentLayout = ViewFinder.find<ConstraintLayout?>(bind, viewId)
                            if (contentLayout != null) {
                                // The two dividers and includeLayout are only checked for presence
                                // and are not passed into EditFormBinding.
                                viewId = R.id.cvDividerLeft
                                val cvDividerLeft = ViewFinder.find<TextView?>(bind, viewId)
                                if (cvDividerLeft != null) {
                                    viewId = R.id.cvDividerRight
                                    val cvDividerRight = ViewFinder.find<TextView?>(bind, viewId)
                                    if (cvDividerRight != null) {
                                        viewId = R.id.includeLayout
                                        val includeLayout = ViewFinder.find<TextView?>(bind, viewId)
                                        if (includeLayout != null) {
                                            return EditFormBinding(
                                                bind as LinearLayout,
                                                desc,
                                                inputFirst,
                                                inputSecond,
                                                contentLayout
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                throw NullPointerException("Missing required view with ID: " + bind.resources.getResourceName(viewId))
            }
        }
    }

    override fun onStepTimeout(step: Int) {
        when (type) {
            0 -> TODO("Not yet implemented")

            else -> {
                // A timeout on step 5 resends the limits. sendLimits schedules step 5 again, so
                // each timeout leads to another send and another wait.
                if (step == 5) {
                    sendLimits()
                }
            }
        }
    }

    override fun onStepError(step: Int) {
        when (type) {
            0 -> TODO("Not yet implemented")

            else -> {
                if (step == 5) {
                    // Resetting retryCount means the next start begins again at sub-step 0.
                    retryCount = 0
                    BaseStepPopup.showCompletion(this)
                }
            }
        }
    }

    override fun onStepDone(step: Int) {
        when (type) {
            0 -> TODO("Not yet implemented")

            else -> {
                if (step == 5) {
                    // As in onStepError, the sub-step counter restarts at 0 before the
                    // confirmation is shown.
                    retryCount = 0
                    BaseStepPopup.showConfirmStep(this)
                }
            }
        }
    }

    /**
     * Only type 1 acts here. For other types, for calibSteps other than 1 and 6, and for
     * retryCount 3 or above, the press does nothing.
     */
    override fun startPump() {
        when (type) {
            1 -> {
                if (calibStep == 1) {
                    when (retryCount) {
                        0 -> {
                            val s = AppState.getCurrentDroneState()
                            s?.commandSender?.let {
                                // The command is only sent when a drone state with a sender
                                // exists, but the UI moves on to sub-step 1 either way.
                                val bytes = it.commandBuilder.buildCommandPacket(9, 0)
                                it.sendBytes(bytes)
                            }

                            showTooltip((stepBinding!! as EditFormBinding).titleText, R.string.calibrate_start)
                            setRightText(LazyFactory.getString(this, R.string.next_btn))
                            retryCount = 1
                        }

                        1 -> {
                            val s = AppState.getCurrentDroneState()
                            s?.commandSender?.let {
                                val bytes = it.commandBuilder.buildCommandPacket(10, 0)
                                it.sendBytes(bytes)
                            }

                            showTooltip((stepBinding!! as EditFormBinding).titleText, R.string.set_param)
                            setRightText(LazyFactory.getString(this, R.string.dialog_settings))
                            (stepBinding!! as EditFormBinding).titleText.gravity = 17
                            (stepBinding!! as EditFormBinding).contentLayout.visibility = View.VISIBLE
                            retryCount = 2
                        }

                        2 -> {
                            readLimits()
                            // A parse failure leaves retryCount at 2, so the next press reads the
                            // fields again instead of moving on.
                            if (lowerLimit == -1 || upperLimit == -1) {
                                return
                            }

                            reset()
                            sendLimits()
                            BaseStepPopup.showStartPrompt(this)
                            retryCount = 3
                        }
                    }
                } else if (calibStep == 6) {
                    // At calibStep 6 the form is cleared before finishCalib is called.
                    resetViews()
                    finishCalib()
                }
            }
        }
    }

    /**
     * Sub-steps are handled here only for type 1 with calibStep 1, and each handled sub-step
     * returns false. Any other sub-step or calibStep returns true, and other types use the base
     * behaviour.
     */
    override fun confirm(): Boolean {
        when (type) {
            1 -> {
                if (calibStep == 1) {
                    when (retryCount) {
                        1 -> {
                            val s = AppState.getCurrentDroneState()
                            s?.commandSender?.let {
                                val bytes = it.commandBuilder.buildCommandPacket(10, 0)
                                it.sendBytes(bytes)
                            }
                            // This is the same transition as startPump's sub-step 1: command 10 is
                            // sent and the page moves to sub-step 2.
                            retryCount = 2

                            showTooltip((stepBinding!! as EditFormBinding).titleText, R.string.set_param)
                            (stepBinding!! as EditFormBinding).contentLayout.visibility = View.VISIBLE
                            return false
                        }

                        0 -> {
                            val s = AppState.getCurrentDroneState()
                            s?.commandSender?.let {
                                val bytes = it.commandBuilder.buildCommandPacket(9, 0)
                                it.sendBytes(bytes)
                            }

                            showTooltip((stepBinding!! as EditFormBinding).titleText, R.string.calibrate_start)
                            setRightText(LazyFactory.getString(this, R.string.next_btn))
                            return false
                        }

                        2 -> {
                            readLimits()
                            if (lowerLimit == -1 || upperLimit == -1) {
                                // A failed parse returns before retryCount changes, so the form
                                // stays at sub-step 2.
                                return false
                            }
                            // Unlike startPump, which moves on to 3, this path sets retryCount back
                            // to 1.
                            retryCount = 1
                            reset()
                            sendLimits()
                            BaseStepPopup.showStartPrompt(this)
                            return false
                        }
                    }
                }
                return true
            }

            else -> return super.confirm()
        }
    }

    /**
     * This returns the form to its starting state. The inputs are hidden and cleared, and the
     * description is left aligned again (8388611 is Gravity.START; startPump centres it with 17,
     * Gravity.CENTER).
     */
    fun resetViews() {
        (stepBinding!! as EditFormBinding).contentLayout.visibility = View.GONE

        val desc = (stepBinding!! as EditFormBinding).titleText
        showTooltip(desc, R.string.check_weight)
        setLeftText(LazyFactory.getString(this, R.string.cancel_btn))
        setRightText(LazyFactory.getString(this, R.string.start_btn))

        (stepBinding!! as EditFormBinding).inputFirst.setText("")
        (stepBinding!! as EditFormBinding).inputSecond.setText("")
        (stepBinding!! as EditFormBinding).titleText.gravity = 8388611
    }

    /**
     * Each field is parsed as a plain Int. A failure is logged and both limits are set to -1, so
     * the callers stay at sub-step 2 and nothing is sent.
     */
    fun readLimits() {
        try {
            lowerLimit = (stepBinding!! as EditFormBinding).inputFirst.text.toString().toInt()
            upperLimit = (stepBinding!! as EditFormBinding).inputSecond.text.toString().toInt()
        } catch (e: Exception) {
            Log.v("torvin", "flow error:$e")
            // If the first field parses and the second does not, lowerLimit has already been set,
            // so both are overwritten here. For example, entries 12 and abc both end as -1.
            lowerLimit = -1
            upperLimit = -1
        }
    }

    /**
     * Sends both limits in one packet through the current drone's command sender and then waits
     * for step 5. With no drone state, nothing is sent and no step is scheduled.
     */
    fun sendLimits() {
        val s = AppState.getCurrentDroneState()
        if (s != null) {
            // cmdMsgId is set to 14, the same value that is written as the packet's first byte.
            cmdMsgId = 14
            val lowerBytes = this.lowerLimit
            val upperBytes = this.upperLimit

            val droneCmd = s.commandSender
            val writer = droneCmd.commandBuilder.allocPacketBuffer(5)
            writer.writeRawByteChecked(14.toByte())
            // toShort keeps only the low 16 bits, so limits outside -32768 to 32767 wrap around.
            // For example, 40000 is sent as -25536.
            writer.writeShortNoTag(lowerBytes.toShort())
            writer.writeShortNoTag(upperBytes.toShort())
            // The finished packet is built with tag 0x17 and sent in a single sendBytes call.
            val finalized = writer.finishWithTag(0x17.toByte())
            droneCmd.sendBytes(finalized)

            scheduleStep(5)
        }
    }
}
