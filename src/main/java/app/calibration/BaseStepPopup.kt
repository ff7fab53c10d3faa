package app.calibration

import android.content.Context
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.TextView
import app.blocks.AppState
import app.breakpoint.PumpUtils
import app.popup.BaseCardPopup
import app.ui.binding.PlayerBinding
import app.view.ViewProvider

/**
 * 校准步骤弹窗基类：管理左右按钮与各步骤面板的显示，子类提供步骤内容布局。
 */
abstract class BaseStepPopup(private val ctx: Context) : BaseCardPopup(ctx) {

    var calibStep: Int = 0
        protected set

    open val mode: Int = 0

    var calibBinding: PlayerBinding? = null
        private set

    var stepBinding: ViewProvider? = null
        private set

    lateinit var leftBtn: TextView
        private set

    lateinit var rightBtn: TextView
        private set

    /** 子类可覆盖 */
    open fun onReady() {}

    init {
        setContentLayout(R.layout.player_panel)
        mHelper.popupGravity = Gravity.CENTER
        // Assigned directly rather than through setCalibStep, so no panel visibility changes here.
        calibStep = 1
    }

    /**
     * Enabling or disabling the right button also makes it visible.
     */
    fun setRightEnabled(enabled: Boolean) {
        rightBtn.visibility = View.VISIBLE
        if (enabled) {
            rightBtn.isEnabled = true
            rightBtn.setBackgroundResource(R.drawable.status_btn_enabled)
        } else {
            rightBtn.isEnabled = false
            rightBtn.setBackgroundResource(R.drawable.status_btn_disabled)
        }
    }

    /**
     * Moves to step 4 with only the left button showing. The seek bar and the album text both
     * carry value; for example, 0 sets progress 0 and text "0".
     */
    fun showProgress(value: Int) {
        rightBtn.visibility = View.GONE
        leftBtn.visibility = View.VISIBLE
        leftBtn.text = ctx.getString(R.string.config_yes)
        leftBtn.setBackgroundResource(2131230864)
        calibBinding!!.seekBar.progress = value
        calibBinding!!.albumText.text = value.toString()
        setCalibStep(4)
    }

    /**
     * Returns to step 1 with update and cancel labels. Button visibility is left as it was.
     */
    fun showFinalPrompt() {
        rightBtn.text = ctx.getString(R.string.devconfig_update)
        leftBtn.text = ctx.getString(R.string.config_cancel)
        setCalibStep(1)
    }

    /** Shows [text] as the progress line of step 4, in place of the number showProgress put there. */
    fun setProgressText(text: String) {
        calibBinding!!.albumText.text = text
    }

    fun setLeftText(text: String) {
        leftBtn.text = text
    }

    fun setRightText(text: String) {
        rightBtn.text = text
    }

    fun showLeftOnly() {
        rightBtn.visibility = View.GONE
        leftBtn.visibility = View.VISIBLE
        leftBtn.setBackgroundResource(2131230864)
    }

    /**
     * stepBinding is null after dismissal. Subclasses read it with !!, so they must not touch it
     * afterwards.
     */
    override fun onDismiss() {
        super<BaseCardPopup>.onDismiss()
        super<BaseCardPopup>.onDestroy()
        stepBinding = null
    }

    open fun allowBack(): Boolean = true

    open fun allowDismiss(): Boolean = true

    /**
     * Picks what the two buttons do (ConfirmClickListener): for types 1 and 6 the right button
     * starts the pump and the left one closes; for other types the right button closes once
     * confirm() accepts, and the left one runs onBackPressed before closing. It is the step shown
     * (calibStep): 1 the start page, 6 the completion page whose right button redoes the run.
     */
    val calibType: Int get() = calibStep

    /** Closes the popup when the subclass allows it. */
    fun finishCalib() {
        if (allowDismiss()) dismiss()
    }

    /** Lets a subclass cancel running work on back or cancel; true means it handled it. */
    open fun onBackPressed(): Boolean = false

    /** Asked before the right button closes the popup; false keeps it open. */
    open fun confirm(): Boolean = true

    /** The right button's action for calibration types 1 and 6. */
    open fun startPump() {}

    /**
     * Runs each time the popup is shown, once its lifecycle is resumed: subclasses stop the
     * drone's running task here and start observing the replies of their calibration.
     */
    open fun onStop() {}

    override fun onShowing() {
        super.onShowing()
        onStop()
    }

    /**
     * Steps 1 and 2 both show artworkFrame, which holds the subclass step layout. Steps 3 to 6
     * each show exactly one other panel, and any other value hides all of them. This needs
     * onContentCreated to have run, because calibBinding is dereferenced with !!.
     */
    // The JVM name keeps it apart from the calibStep property's own setter.
    @JvmName("applyCalibStep")
    fun setCalibStep(step: Int) {
        Log.v("stepdbg", "setCalibStep: $step")
        calibStep = step
        val showArtwork = if (calibStep == 1 || calibStep == 2) View.VISIBLE else View.GONE
        calibBinding!!.artworkFrame.visibility = showArtwork
        calibBinding!!.rightPanel.visibility = if (calibStep == 3) View.VISIBLE else View.GONE
        calibBinding!!.progressLayout.visibility = if (calibStep == 4) View.VISIBLE else View.GONE
        calibBinding!!.leftPanel.visibility = if (calibStep == 5) View.VISIBLE else View.GONE
        calibBinding!!.controlsLayout.visibility = if (calibStep == 6) View.VISIBLE else View.GONE

        // The pump text observers are attached only when "showPumpCalib" in "configEFT" is true. A
        // missing flag counts as false. While the flag is set, every step change calls observe
        // again for all three signals.
        val prefs = ctx.getSharedPreferences("configEFT", Context.MODE_PRIVATE)
        if (!prefs.getBoolean("showPumpCalib", false)) return

        observe(AppState.signalF, CalibTextUpdater(this, 0))
        observe(AppState.signalS, CalibTextUpdater(this, 1))
        observe(AppState.signalP, CalibTextUpdater(this, 2))
    }

    fun hideButtons() {
        leftBtn.visibility = View.GONE
        rightBtn.visibility = View.GONE
    }

    protected abstract fun inflateBinding(inflater: LayoutInflater, container: FrameLayout): ViewProvider

    /**
     * The bindings and both buttons exist only after this runs. setRightEnabled, showProgress and
     * the companion helpers assume it has.
     */
    override fun onContentCreated(contentView: View) {
        super.onContentCreated(contentView)
        calibBinding = PlayerBinding.bind(contentView)
        mHelper.setFlag(2, false)
        setOutSideDismiss(false)

        val inflater = LayoutInflater.from(context)
        // The step layout goes into artworkFrame, so it is visible only at steps 1 and 2.
        stepBinding = inflateBinding(inflater, calibBinding!!.artworkFrame)
        leftBtn = contentView.findViewById(R.id.leftButton)
        rightBtn = contentView.findViewById(R.id.rightButton)
        // The shared listener type tells the buttons apart by index: 0 for left, 1 for right.
        leftBtn.setOnClickListener(ConfirmClickListener(this, 0))
        rightBtn.setOnClickListener(ConfirmClickListener(this, 1))
    }

    fun showTooltip(tv: TextView, textId: Int) {
        PumpUtils.setHtmlText(context, tv, textId)
    }

    fun setTitle(text: String) {
        calibBinding!!.remainingText.text = text
        calibBinding!!.remainingText.visibility = View.VISIBLE
    }

    companion object {
        fun showStartPrompt(v: BaseStepPopup) {
            v.rightBtn.visibility = View.GONE
            v.leftBtn.visibility = View.VISIBLE
            v.leftBtn.text = v.ctx.getString(R.string.config_yes)
            v.leftBtn.setBackgroundResource(2131230864)
            v.setCalibStep(3)
        }

        fun showCompletion(v: BaseStepPopup) {
            val ctx = v.ctx
            v.leftBtn.visibility = View.VISIBLE
            v.leftBtn.text = ctx.getString(R.string.config_cancel)
            v.leftBtn.setBackgroundResource(2131230870)
            v.rightBtn.visibility = View.VISIBLE
            v.rightBtn.text = ctx.getString(R.string.status_redo)
            v.rightBtn.setBackgroundResource(R.drawable.status_btn_enabled)
            v.setCalibStep(6)
            v.calibBinding!!.titleText.text = ctx.getString(R.string.status_complete)
        }

        fun showConfirmStep(v: BaseStepPopup) {
            v.leftBtn.visibility = View.GONE
            v.rightBtn.visibility = View.VISIBLE
            v.rightBtn.text = v.ctx.getString(R.string.dev_changed)
            v.rightBtn.setBackgroundResource(2131230865)
            v.setCalibStep(5)
        }

        /**
         * Only the Done action hides the keyboard, and only when the input method is active.
         */
        fun hideKeyboardOnDone(textView: TextView, actionId: Int) {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                val imm = textView.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                if (imm.isActive) {
                    imm.hideSoftInputFromWindow(textView.windowToken, 0)
                }
            }
        }
    }
}
