/*
 * Runs a four-row calibration panel in which each row pairs an input box with a marquee label
 * whose text and background show idle, waiting, done or pending. Tapping a label packs that row's
 * number and step into weightK, sends it as command 24 to the drone controller and schedules timer
 * step 4; the inherited timer then calls back with done, timeout or error. The click path and
 * those callbacks share currentStep and calibrating, so the callbacks know which label to update.
 * calibrating blocks a new start until a callback or an input edit clears it.
 */
package app.calibration

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.R
import app.common.LazyFactory
import app.text.bindTextChange
import app.ui.binding.MarqueeFormBinding
import com.ixdenix.ags.ui.widget.HideStatusEditText
import com.ixdenix.ags.view.widget.TextViewAlwaysMarquee

/** Calibration workflow overlay. */
class CalibrationFragment(context : Context) : TimedCalibView(context), View.OnClickListener {
    /**
     * Packed command argument, where -1 means the input did not parse; timeout resends reuse the
     * last value.
     */
    private var weightK : Int = 0
    /**
     * Set when a command starts and cleared by markDone, markPending and setMarqueeIdle.
     */
    private var calibrating : Boolean = false
    // 当前执行的 step（1~4），定时器回调据此更新文字
    private var currentStep : Int = 0
    /**
     * Throws ClassCastException if stepBinding is not a MarqueeFormBinding.
     */
    val binding get() = stepBinding as MarqueeFormBinding
    /**
     * Inflates without attaching, adds the root to parent by hand, then binds the views inside
     * that root.
     */
    override fun buildView(inflater : LayoutInflater, parent : FrameLayout) : MarqueeFormBinding {
        val root = inflater.inflate(R.layout.cal_layout, parent, false)
        parent.addView(root)
        return MarqueeFormBinding.bind(root)
    }

    /** Every row starts idle, with no calibration running. */
    private fun initStepState() {
        // Zero matches no row, so a done or error callback that arrives now changes no label.
        currentStep = 0
        setMarqueeIdle(this, binding.valueOne)
        setMarqueeIdle(this, binding.valueTwo)
        setMarqueeIdle(this, binding.valueThree)
        setMarqueeIdle(this, binding.valueFour)
    }

    fun markPending(view : TextViewAlwaysMarquee) {
        view.text = LazyFactory.getString(this, R.string.str_pending)
        view.setBackgroundResource(R.drawable.seed_stable_status_pending)
        calibrating = false
    }

    fun markDone(view : TextViewAlwaysMarquee) {
        view.text = LazyFactory.getString(this, R.string.str_done)
        view.setBackgroundResource(R.drawable.seed_stable_status_done)
        calibrating = false
    }

    /**
     * Packs the entered number with the step: input 25 on step 3 gives 25 shl 4 = 400, then or 3 =
     * 403, so the low four bits carry the row. Empty or non-numeric text leaves weightK at -1, and
     * then nothing is sent or shown.
     */
    fun startCalibration(step : Int, marqueTv : TextViewAlwaysMarquee, inputBox : HideStatusEditText) {
        weightK = -1
        try {
            val valueParsed = inputBox.text.toString().toInt()
            weightK = valueParsed shl 4 or step
            Log.v("shero", "num: $step, k: $valueParsed, weight_k: $weightK")
        } catch (_ : Exception) {
        }
        // weight_k = 输入值 << 4 | 步骤号
        Log.v("shero", "id: $step, weight_k: $weightK isCalibing: $calibrating")
        // A tap while calibrating is still true is ignored.
        if (weightK != -1 && !calibrating) {
            currentStep = step
            calibrating = true
            reset()
            // 发送校准命令
            val drone = app.blocks.AppState.droneController
            if (drone != null) {
                // Records the command id before sending, then waits on timer step 4 for the
                // outcome.
                cmdMsgId = 24
                drone.commandSender.sendFramed(24, drone.commandSender.commandBuilder.buildCommandPacket(24.toByte(), weightK))
                scheduleStep(4)
            }
            // 更新UI
            marqueTv.text = LazyFactory.getString(this, R.string.str_wait)
            marqueTv.setBackgroundResource(R.drawable.seed_stable_status_working)
        }
    }


    // 定时器回调
    override fun onStepDone(step : Int) {
        // Only timer step 4, the step that startCalibration schedules, is handled, and currentStep
        // picks the row to mark done.
        if (step == 4) {
            when (currentStep) {
                1 -> markDone(binding.valueOne)
                2 -> markDone(binding.valueTwo)
                3 -> markDone(binding.valueThree)
                4 -> markDone(binding.valueFour)
                else -> {}
            }
        }
    }

    override fun onStepTimeout(step : Int) {
        if (step != 4) return
        // 超时后重新发送校准命令并继续等待
        val drone = app.blocks.AppState.droneController
        // Resends the same weightK and rearms step 4, so a timeout leads to another attempt
        // instead of marking the row.
        if (drone != null) {
            cmdMsgId = 24
            drone.commandSender.sendFramed(24, drone.commandSender.commandBuilder.buildCommandPacket(24.toByte(), weightK))
            scheduleStep(4)
        }
    }

    override fun onStepError(step : Int) {
        if (step != 4) return
        // An error marks the running row pending and clears calibrating, so the next tap can start
        // again.
        when (currentStep) {
            1 -> markPending(binding.valueOne)
            2 -> markPending(binding.valueTwo)
            3 -> markPending(binding.valueThree)
            4 -> markPending(binding.valueFour)
            else -> {}
        }
    }


    override fun onContentCreated(view : View) {
        super.onContentCreated(view)
        // Calls pauseTask only when a controller exists, before the rest of the panel is set up.
        app.blocks.AppState.droneController?.pauseTask()
        // 观察无人机类型，Z70 显示按钮，其他隐藏
        observe(app.blocks.AppState.droneInfo) { info ->
            info as app.core.DroneInfo2
            app.breakpoint.PumpUtils.logAndRecord("huao FCFragment2 droneType::" + info.text)
            val type = info.text
            // contentRow is shown only when the reported type text equals Z70 exactly, and hidden
            // otherwise.
            if ("Z70" == type) binding.contentRow.visibility = View.VISIBLE else binding.contentRow.visibility = View.GONE
        }
        initStepState()
        // Background resource
        calibBinding!!.rootLayout.setBackgroundResource(R.drawable.menu_progress)
        // Fill inputs from the current status values
        val previous = app.blocks.AppState.statusLiveData.value
        // With no status value yet, the inputs keep their layout text. These fills run before
        // bindTextChange is registered below.
        if (previous != null) {
            binding.inputOne.setText(previous.value.toString())
            binding.inputTwo.setText(previous.level.toString())
            binding.inputThree.setText(previous.mode.toString())
            binding.inputFour.setText(previous.flags.toString())
        }
        // Register listeners
        binding.valueOne.setOnClickListener(this)
        binding.valueTwo.setOnClickListener(this)
        binding.valueThree.setOnClickListener(this)
        binding.valueFour.setOnClickListener(this)
        binding.iconImage.setOnClickListener(this)
        // Editing an input resets its row to idle and clears calibrating.
        bindTextChange(binding.inputOne) { setMarqueeIdle(this, binding.valueOne) }
        bindTextChange(binding.inputTwo) { setMarqueeIdle(this, binding.valueTwo) }
        bindTextChange(binding.inputThree) { setMarqueeIdle(this, binding.valueThree) }
        bindTextChange(binding.inputFour) { setMarqueeIdle(this, binding.valueFour) }
        binding.inputOne.setOnEditorActionListener(CalibrationEditorListener(this, 1))
        binding.inputTwo.setOnEditorActionListener(CalibrationEditorListener(this, 2))
        binding.inputThree.setOnEditorActionListener(CalibrationEditorListener(this, 3))
        // The fourth input passes 0, which CalibrationEditorListener sends through its else branch
        // to valueFour.
        binding.inputFour.setOnEditorActionListener(CalibrationEditorListener(this, 0))
    }

    override fun onClick(v : View?) {
        when (v?.id) {
            R.id.value_one -> { startCalibration(1, binding.valueOne, binding.inputOne) }
            R.id.value_two -> { startCalibration(2, binding.valueTwo, binding.inputTwo) }
            R.id.value_three -> { startCalibration(3, binding.valueThree, binding.inputThree) }
            R.id.value_four -> { startCalibration(4, binding.valueFour, binding.inputFour) }
            // The icon runs cancelAll first, then closes the panel with finishCalib.
            R.id.icon_img -> { cancelAll(); finishCalib() }
            else -> {}
        }
    }


    /** Resets a step's status label when its input text changes. */
    companion object {
        /**
         * Sets the idle text and background and clears the owner's private calibrating flag, which
         * code in the companion is allowed to reach.
         */
        fun setMarqueeIdle(owner : CalibrationFragment, view : TextViewAlwaysMarquee) {
            view.text = LazyFactory.getString(owner, R.string.str_idle)
            view.setBackgroundResource(R.drawable.seed_stable_status_idle)
            owner.calibrating = false
        }
    }
}
