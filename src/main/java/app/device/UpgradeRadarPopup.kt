/*
 * Shows a card popup offering a firmware upgrade for radarType 1, 2 or 3, and decides which
 * UpgradeFirmwareTask, if any, applies. onViewCreated binds the layout and an inflated
 * parameter-row list, wires both buttons and subscribes to the connection state. onShowing then
 * picks the task from the beta flag and the version string, subscribes to the clear-task and
 * view-model state, and fills the check rows through updateChecks, which also gates the upgrade
 * button. onViewCreated must run before onShowing, because the lateinit buttons and the bindings
 * it sets are dereferenced there and in every show method.
 */
package app.device

import app.text.StringUtils
import app.common.LazyFactory
import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.batch.UpgradeFirmwareTask
import app.blocks.AppState
import app.breakpoint.PumpUtils
import app.calibration.WeakHandler
import app.core.ClearTask
import app.core.FlowRateEvent
import app.core.UpgradeRequest
import app.popup.BaseCardPopup
import app.task.TaskViewModel
import app.ui.binding.DetailPanelBinding
import app.ui.binding.TitleRowBinding2
import views.ViewFinder

/**
 * Popup for one radar's upgrade; radarDevice, vm and curDroneType are stored in init, and version
 * and beta drive task selection in onShowing.
 */
class UpgradeRadarPopup(
    context: Context,
    val radarType: Int,
    private val version: String,
    val beta: Boolean,
    radarDevice: UpgradeRequest,
    vm: TaskViewModel,
    curDroneType: String
) : BaseCardPopup(context) {

    /**
     * Bound in onViewCreated and set to null on dismiss; updateChecks reads it with !!, so it must
     * not run after onDismiss.
     */
    var checkRows: TitleRowBinding2? = null

    private val droneType: String

    val handler: WeakHandler

    lateinit var leftBtn: TextView

    private val radarDevice: UpgradeRequest

    lateinit var rightBtn: TextView
    /**
     * Set to true only on the radarType 3 paths in onShowing that build a task; nothing in this
     * class sets it back to false.
     */
    var taskStarted: Boolean = false

    val viewModel: TaskViewModel
    var viewBinding: DetailPanelBinding? = null
    /**
     * Starts at 1 and is set to 1 again in onShowing; setRightEnabled changes the right button
     * only while it equals 1.
     */
    var state: Int = 1
    /**
     * Set to null in onShowing when the type, beta flag and version match no firmware rule.
     */
    var upgradeTask: UpgradeFirmwareTask? = null

    init {
        setContentView(R.layout.vice_popup_upgrade_radar)
        this.config.gravity = 17
        this.handler = WeakHandler(1, this)
        this.radarDevice = radarDevice
        this.viewModel = vm
        this.droneType = curDroneType
    }

    /**
     * Runs onDestroy before dropping the row binding, so a later updateChecks call fails on its !!
     * access.
     */
    override fun onDismiss() {
        super.onDismiss()
        onDestroy()
        this.checkRows = null
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        // Id of the first required view that is missing from the layout
        var missingId = 2131362049
        // Each lookup sets missingId first, and a null result leaves this block early, so the
        // throw at the end names that view. Views found without a val are only checked for
        // presence and are not passed to the binding.
        run lookup@{
            val firstConstraintLayout = ViewFinder.findChildViewById(contentView, 2131362049) as ConstraintLayout? ?: return@lookup
            missingId = 2131362050
            val firstLinearLayout = ViewFinder.findChildViewById(contentView, 2131362050) as LinearLayout? ?: return@lookup
            missingId = 2131362063
            val secondLinearLayout = ViewFinder.findChildViewById(contentView, 2131362063) as LinearLayout? ?: return@lookup
            missingId = 2131362114
            val secondConstraintLayout = ViewFinder.findChildViewById(contentView, 2131362114) as ConstraintLayout? ?: return@lookup
            missingId = 2131362166
            ViewFinder.findChildViewById(contentView, 2131362166) as ImageView? ?: return@lookup
            missingId = 2131362364
            ViewFinder.findChildViewById(contentView, 2131362364) as TextView? ?: return@lookup
            missingId = 2131362365
            val firstTextView = ViewFinder.findChildViewById(contentView, 2131362365) as TextView? ?: return@lookup
            missingId = 2131362419
            val frameLayout = ViewFinder.findChildViewById(contentView, 2131362419) as FrameLayout? ?: return@lookup
            missingId = R.id.label_low
            ViewFinder.findChildViewById(contentView, R.id.label_low) as TextView? ?: return@lookup
            missingId = 2131362874
            val secondTextView = ViewFinder.findChildViewById(contentView, 2131362874) as TextView? ?: return@lookup
            missingId = 2131362876
            ViewFinder.findChildViewById(contentView, 2131362876) as TextView? ?: return@lookup
            missingId = R.id.unit_high
            ViewFinder.findChildViewById(contentView, R.id.unit_high) as TextView? ?: return@lookup
            missingId = 2131363024
            val progressBar = ViewFinder.findChildViewById(contentView, 2131363024) as ProgressBar? ?: return@lookup
            missingId = 2131363026
            ViewFinder.findChildViewById(contentView, 2131363026) as TextView? ?: return@lookup
            missingId = 2131363127
            val thirdTextView = ViewFinder.findChildViewById(contentView, 2131363127) as TextView? ?: return@lookup
            missingId = 2131363193
            val fourthTextView = ViewFinder.findChildViewById(contentView, 2131363193) as TextView? ?: return@lookup
            // The root is cast to LinearLayout, so the layout's top-level view must be one.
            viewBinding = DetailPanelBinding(
                contentView as LinearLayout, firstConstraintLayout, firstLinearLayout, secondLinearLayout,
                secondConstraintLayout, firstTextView, frameLayout, secondTextView, progressBar, thirdTextView,
                fourthTextView
            )
            this.config.setSizeMode(2, false)
            setFocusable(false)
            setOutsideTouchable(false)
            val inflater: LayoutInflater = LayoutInflater.from(this.context)
            // The rows are inflated with attachToRoot false and then added by hand, so paramsView
            // is the rows' own root, which the binding below casts to LinearLayout.
            val dividerContainer: ViewGroup = this.viewBinding!!.dividerView as FrameLayout
            val paramsView: View = inflater.inflate(R.layout.vice_include_four_params, dividerContainer, false)
            dividerContainer.addView(paramsView)
            // Id of the first required view that is missing from the included parameter rows
            var missingParamId = 2131362267
            run params@{
                val firstParamText = ViewFinder.findChildViewById(paramsView, 2131362267) as TextView? ?: return@params
                missingParamId = 2131362924
                val secondParamText = ViewFinder.findChildViewById(paramsView, 2131362924) as TextView? ?: return@params
                missingParamId = 2131362925
                val thirdParamText = ViewFinder.findChildViewById(paramsView, 2131362925) as TextView? ?: return@params
                missingParamId = 2131362926
                val fourthParamText = ViewFinder.findChildViewById(paramsView, 2131362926) as TextView? ?: return@params
                missingParamId = 2131362928
                val fifthParamText = ViewFinder.findChildViewById(paramsView, 2131362928) as TextView? ?: return@params
                checkRows = TitleRowBinding2(
                    paramsView as LinearLayout, firstParamText, secondParamText, thirdParamText,
                    fourthParamText, fifthParamText, 1
                )
                // label_low and unit_high were already checked in the lookup above, so these calls
                // find them.
                this.leftBtn = contentView.findViewById(R.id.label_low)
                this.rightBtn = contentView.findViewById(R.id.unit_high)
                // Both buttons share ControlClickListener; the left one passes 0 and the right one
                // 1.
                this.leftBtn.setOnClickListener(ControlClickListener(this, 0))
                this.rightBtn.setOnClickListener(ControlClickListener(this, 1))
                observe(AppState.connectionState, ProgressMessageHandler(this, 2))
                // run is inline, so this return leaves onViewCreated itself; without it control
                // would fall through to the two throw statements.
                return
            }
            // Reached only when one of the parameter-row lookups returned null.
            val resourceName = paramsView.resources.getResourceName(missingParamId)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        val resourceName = contentView.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * Delegates to PumpUtils.setHtmlText with this popup's context and the given string resource.
     */
    fun styleView(textView: TextView, resId: Int) {
        PumpUtils.setHtmlText(this.context, textView, resId)
    }

    override fun onShowing() {
        super.onShowing()
        // For radarType 3 a non-beta popup always gets the fixed build 231123; a beta popup gets a
        // task only when the first four characters are EB00 and the rest is exactly 190110.
        if (this.radarType != 1 && this.radarType != 2 && this.radarType == 3) {
            if (!this.beta) {
                Log.v("PopupUpgradeRadar", "checkRadarT::")
                this.taskStarted = true
                this.upgradeTask = UpgradeFirmwareTask(this.radarDevice, "ez-radar-t-87", 231123, this.beta, this.droneType)
            } else if (this.version.length >= 4 && this.version[0] != 'M' && this.version[0] == 'E') {
                // Example: "EB00190110" gives subSt1 "EB00", str_c "0" and subSt2 "190110", so a
                // task is built with version number 190110.
                val subSt1 = this.version.substring(0, 4)
                val str_c = this.version.substring(3, 4)
                val subSt2 = this.version.substring(4, this.version.length)
                PumpUtils.logAndRecord("仿地雷达： (" + this.beta + ") version:" + this.version + " prex:" + subSt1 + " " + str_c + " " + subSt2)
                if (subSt1 != "EB00" || subSt2 != "190110") {
                    this.upgradeTask = null
                } else {
                    this.taskStarted = true
                    this.upgradeTask = UpgradeFirmwareTask(this.radarDevice, "ez-radar-t-07", subSt2.toInt(), this.beta, this.droneType)
                }
            } else {
                this.upgradeTask = null
            }
        } else if (this.radarType == 1 || this.radarType == 2) {
            if (!this.beta) {
                // Non-beta types 1 and 2 both use build 190302 with an image name chosen by type;
                // taskStarted is not touched on this path.
                this.upgradeTask = UpgradeFirmwareTask(this.radarDevice, if (this.radarType == 1) "ez-radar-f-87" else "ez-radar-b-87", 190302, this.beta, this.droneType)
            } else if (this.version.length >= 4 && this.version[0] != 'M' && this.version[0] == 'E') {
                // subSt1_s holds the first two characters and str_c_s the character at index 3;
                // index 2 is not examined.
                val subSt1_s = this.version.substring(0, 2)
                val str_c_s = this.version.substring(3, 4)
                val subSt2_s = this.version.substring(4, this.version.length)
                // A tail after index 4 that is not purely numeric, for example a suffix like
                // "-rc", counts as 0.
                val versionNumber = subSt2_s.toIntOrNull() ?: 0
                // Example: "E1xV240125" with radarType 1 gives "E1", "V" and 240125, which is at
                // least 240123, so the f-07 task is built; the same text with radarType 2 fails
                // the E2 check and sets the task to null.
                if (versionNumber >= 240123) {
                    PumpUtils.logAndRecord(if (this.radarType == 1) "前避障： (" + this.beta + ") version:" + this.version + " " + subSt1_s + " " + str_c_s + " " + versionNumber else "后避障： (" + this.beta + ") version:" + this.version + " " + subSt1_s + " " + str_c_s + " " + versionNumber)
                    if (this.radarType != 1 || subSt1_s != "E1" || str_c_s != "V") {
                        if (this.radarType == 2 && subSt1_s == "E2" && str_c_s == "V") {
                            this.upgradeTask = UpgradeFirmwareTask(this.radarDevice, "ez-radar-b-07", versionNumber, this.beta, this.droneType)
                        } else {
                            this.upgradeTask = null
                        }
                    } else {
                        this.upgradeTask = UpgradeFirmwareTask(this.radarDevice, "ez-radar-f-07", versionNumber, this.beta, this.droneType)
                    }
                }
            } else {
                this.upgradeTask = null
            }
        }
        // The current clear-task value is applied right after subscribing, so the rows are filled
        // without waiting for the next change.
        val clearTask = AppState.clearTask
        observe(clearTask, ProgressMessageHandler(this, 1))
        observe(this.viewModel.state, ProgressMessageHandler(this, 0))
        updateChecks(clearTask.value as ClearTask?)
        // Each showing starts from the idle state before the buttons are relabelled.
        this.state = 1
        updateStateViews(this.state)
        this.rightBtn.setText(LazyFactory.getString(this, R.string.popup_radar_upgrade))
        this.leftBtn.setText(LazyFactory.getString(this, R.string.common_icon_cancel))
    }

    /**
     * Leaves only the right button visible, labelled with the cancel string on the positive
     * background, and sets the title from value_upgrade_config.
     */
    fun showUpgradeButton() {
        updateStateViews(7)
        this.leftBtn.setVisibility(8)
        this.rightBtn.setVisibility(0)
        this.rightBtn.setText(LazyFactory.getString(this, R.string.common_icon_cancel))
        this.rightBtn.setBackgroundResource(R.drawable.keep_positive_button)
        styleView(this.viewBinding!!.titleText, R.string.value_upgrade_config)
    }

    /**
     * The bar takes progress as given and desc replaces the label text; the right layout gets the
     * progress outline.
     */
    fun showProgress(progress: Int, desc: String) {
        updateStateViews(5)
        this.rightBtn.setVisibility(8)
        this.leftBtn.setVisibility(0)
        this.leftBtn.setText(LazyFactory.getString(this, R.string.common_icon_cancel))
        this.leftBtn.setBackgroundResource(R.drawable.keep_negative_button)
        hideButtons()
        val progressLayout = this.viewBinding!!.rightLayout
        progressLayout.setBackgroundResource(R.drawable.bg_progress_outline)
        val progressView = this.viewBinding!!.progressView as ProgressBar
        progressView.setProgress(progress)
        this.viewBinding!!.labelText.setText(desc)
    }

    /**
     * Unlike showProgress, keeps the left cancel button visible and leaves the right layout's
     * background alone.
     */
    fun showStep(progress: Int, desc: String) {
        updateStateViews(3)
        this.rightBtn.setVisibility(8)
        this.leftBtn.setVisibility(0)
        this.leftBtn.setText(LazyFactory.getString(this, R.string.common_icon_cancel))
        this.leftBtn.setBackgroundResource(R.drawable.keep_negative_button)
        (this.viewBinding!!.progressView as ProgressBar).progress = progress
        this.viewBinding!!.labelText.setText(desc)
    }

    /**
     * Shows only the right button with the failure title, then removes pending messages 1 from the
     * handler.
     */
    fun showFailed() {
        updateStateViews(8)
        hideButtons()
        this.leftBtn.setVisibility(8)
        this.rightBtn.setVisibility(0)
        this.rightBtn.setText(LazyFactory.getString(this, R.string.common_icon_cancel))
        this.rightBtn.setBackgroundResource(R.drawable.keep_positive_button)
        styleView(this.viewBinding!!.titleText, R.string.value_upgrade_failed)
        this.viewBinding!!.rightLayout.setBackgroundResource(R.drawable.bg_progress_outline)
        this.handler.removeMessages(1)
    }

    /**
     * Called by showProgress and showFailed.
     */
    fun hideButtons() {
        this.leftBtn.setVisibility(8)
        this.rightBtn.setVisibility(8)
    }

    fun updateStateViews(status: Int) {
        var iconVisibility = 8
        val isIdleOrFailed = this.state == 1 || this.state == 4
        this.viewBinding!!.dividerView.setVisibility(if (isIdleOrFailed) 0 else 8)
        val isStepOrProgress = this.state == 3 || this.state == 5
        this.viewBinding!!.badgeView.setVisibility(if (isStepOrProgress) 0 else 8)
        this.viewBinding!!.leftLayout.setVisibility(if (this.state == 6) 0 else 8)
        val view: View = this.viewBinding!!.iconView
        if (this.state == 7 || this.state == 8) {
            iconVisibility = 0
        }
        view.setVisibility(iconVisibility)
    }

    /**
     * A null clearTask counts as every flag off; each row reads done and is enabled only when its
     * flag equals 1.
     */
    fun updateChecks(clearTask: ClearTask?) {
        val hasRear = clearTask?.rearFlag == 1
        val hasSide = clearTask?.sideFlag == 1
        val hasFront = clearTask?.frontFlag == 1
        // The flow row counts as done only when the latest FlowRateEvent has type 5 or 6; a
        // missing event counts as not done.
        val flowRate = AppState.flowRate.value as FlowRateEvent?
        val hasFlow = flowRate != null && (flowRate.type == 5 || flowRate.type == 6)
        val thatRowBinding = this.checkRows!!
        thatRowBinding.valueText.setText(if (hasRear) LazyFactory.getString(this, R.string.common_done) else LazyFactory.getString(this, R.string.value_preview_failed_temperature))
        thatRowBinding.subtitleText.setText(if (hasSide) LazyFactory.getString(this, R.string.common_done) else LazyFactory.getString(this, R.string.value_preview_failed_temperature))
        thatRowBinding.hintText.setText(if (hasFront) LazyFactory.getString(this, R.string.common_done) else LazyFactory.getString(this, R.string.value_preview_failed_temperature))
        thatRowBinding.unitText.setText(if (hasFlow) LazyFactory.getString(this, R.string.common_done) else LazyFactory.getString(this, R.string.value_preview_failed_temperature))
        thatRowBinding.valueText.setEnabled(hasRear)
        thatRowBinding.subtitleText.setEnabled(hasSide)
        thatRowBinding.hintText.setEnabled(hasFront)
        thatRowBinding.unitText.setEnabled(hasFlow)
        val radar_ver: String = this.version
        // Each type checks three of the four rows and enables the upgrade button only when none of
        // them is done: type 1 checks front, rear and flow, type 2 side, rear and flow, type 3
        // side, front and flow. For example, type 1 with rear done disables it. Other types set no
        // title and leave the button as it is.
        if (this.radarType == 1) {
            showTitle(LazyFactory.getString(this, R.string.value_front_radar_obstruction))
            styleView(thatRowBinding.titleText, R.string.cmd_qualcomm)
            if (StringUtils.isBlank(radar_ver) && !hasFront && !hasRear && !hasFlow) {
                setRightEnabled(true)
            } else if (!hasFront && !hasRear && !hasFlow) {
                setRightEnabled(true)
            } else {
                setRightEnabled(false)
            }
        } else if (this.radarType == 2) {
            showTitle(LazyFactory.getString(this, R.string.value_back_radar_obstruction))
            styleView(thatRowBinding.titleText, R.string.cmd_qualcomm_back)
            if (StringUtils.isBlank(radar_ver) && !hasSide && !hasRear && !hasFlow) {
                setRightEnabled(true)
            } else if (!hasSide && !hasRear && !hasFlow) {
                setRightEnabled(true)
            } else {
                setRightEnabled(false)
            }
        } else if (this.radarType == 3) {
            showTitle(LazyFactory.getString(this, R.string.value_sensor_profiling_radar))
            styleView(thatRowBinding.titleText, R.string.cmd_base_station)
            if (StringUtils.isBlank(radar_ver) && !hasSide && !hasFront && !hasFlow) {
                setRightEnabled(true)
            } else if (!hasSide && !hasFront && !hasFlow) {
                setRightEnabled(true)
            } else {
                setRightEnabled(false)
            }
        }
    }

    /**
     * Also makes the action text visible, since the layout may start with it hidden.
     */
    fun showTitle(title: String?) {
        this.viewBinding!!.actionText.setText(title)
        this.viewBinding!!.actionText.setVisibility(0)
    }

    /**
     * Outside state 1 the call changes nothing, so the button keeps its current enabled flag and
     * background.
     */
    fun setRightEnabled(enabled: Boolean) {
        if (this.state == 1) {
            this.rightBtn.setEnabled(enabled)
            this.rightBtn.setBackgroundResource(if (enabled) R.drawable.popup_align_btn_positive else R.drawable.loc_alihouse_btn_disable)
        }
    }

    companion object {
        /**
         * Puts the panel into the progress layout at 0, with the upgrade string as the label.
         */
        fun showIdle(pop_upgrade_radar: UpgradeRadarPopup) {
            pop_upgrade_radar.showProgress(0, LazyFactory.getString(pop_upgrade_radar, R.string.popup_radar_upgrade))
        }
    }
}
