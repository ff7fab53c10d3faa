/*
 * Lets the user pick the left (1) or right (2) pump and starts or stops calibration for it on the
 * drone controller. startPump checks that a visible radio is checked, stores the choice in
 * currentType and curCalibType, sends setLaunchParams with 1 and the pump, and registers
 * mListener. onBackPressed sends setLaunchParams with 2 for the checked pump and unregisters it,
 * and onDismiss unregisters it and resumes the task. The radios report back through CheckListener,
 * which can move the dialog from step 2 back to step 1. The showPumpCalib flag in configEFT is set
 * true in onStop and false in onDismiss.
 */
package app.calibration

import android.content.Context
import androidx.lifecycle.MutableLiveData
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.view.ViewProvider
import app.ui.binding.CheckableGroupBinding
import app.blocks.AppState
import app.util.ToastUtils
import util.ResUtil

/**
 * 左右泵选择对话框。
 *
 * @param context Context 上下文。
 */
class CalibInfoPopup(context: Context) : InfoDialog(context) {

    override val mode = 1

    // 默认为 1（左泵）
    var currentType = 1
    // The pump whose calibration was started last (1 left, 2 right); 0 before any start.
    var curCalibType = 0
    val mEvent = MutableLiveData<Any>()
    /**
     * One instance is kept so that the object passed to addListener in startPump is the same one
     * removed in stopPump.
     */
    val mListener = CalibMessageHandler(this, 0)

    override fun startPump() {
        val listener = mListener
        // Counts failed selection checks; any non-zero value stops startPump before anything is
        // sent.
        var i = 0

        // 两个泵都可见时，至少需要选中一个；否则检查可见的泵是否选中
        if (((stepBinding!! as CheckableGroupBinding).radioFirst.visibility == View.VISIBLE) and
            ((stepBinding!! as CheckableGroupBinding).radioSecond.visibility == View.VISIBLE)
        ) {
            // With both radios visible, the check fails only when neither is checked; one checked
            // radio of the two is enough.
            if (!(stepBinding!! as CheckableGroupBinding).radioFirst.isChecked and !(stepBinding!! as CheckableGroupBinding).radioSecond.isChecked) {
                ToastUtils.show(context, ResUtil.getString(this, 2132018703))
                i++
            }
        } else if (!(stepBinding!! as CheckableGroupBinding).radioFirst.isChecked and ((stepBinding!! as CheckableGroupBinding).radioFirst.visibility == View.VISIBLE)) {
            // This branch is reached when the radios are not both visible; the check fails if the
            // first is visible but unchecked.
            ToastUtils.show(context, ResUtil.getString(this, 2132018703))
            i++
        } else if (!(stepBinding!! as CheckableGroupBinding).radioSecond.isChecked and ((stepBinding!! as CheckableGroupBinding).radioSecond.visibility == View.VISIBLE)) {
            ToastUtils.show(context, ResUtil.getString(this, 2132018703))
            i++
        }

        // On a failed check the dialog still goes to step 2, but no launch params are sent and no
        // listener is added.
        if (i != 0) {
            setCalibStep(2)
            return
        }
        // The first radio is tested first, so if both are checked the left pump (1) is started.
        if ((stepBinding!! as CheckableGroupBinding).radioFirst.isChecked) {
            Log.v("huao", "startCalibBump: pumpLeft 1 : " + (stepBinding!! as CheckableGroupBinding).checkFirst.isChecked)
            currentType = 1
            curCalibType = 1
            Log.d("huao", "startCalibBump: this.curClibType : $curCalibType")
            AppState.droneController()?.let {
                Log.d("huao type: ", "type: $currentType")
                it.setLaunchParams(1, currentType)
                // addListener runs on each successful start, always with the same mListener
                // instance.
                AppState.droneController()?.addListener(listener)
            }
        } else if ((stepBinding!! as CheckableGroupBinding).radioSecond.isChecked) {
            Log.v("huao", "startCalibBump: pumpRight 2 : " + (stepBinding!! as CheckableGroupBinding).checkSecond.isChecked)
            currentType = 2
            curCalibType = 2
            Log.d("huao", "startCalibBump: this.curClibType : $curCalibType")
            AppState.droneController()?.let {
                Log.d("huao type: ", "type: $currentType")
                it.setLaunchParams(1, currentType)
                AppState.droneController()?.addListener(listener)
            }
        }
        // Step 2 is set even when the controller is null and nothing was sent.
        setCalibStep(2)
    }

    override fun onStop() {
        super.onStop()
        context.getSharedPreferences("configEFT", Context.MODE_PRIVATE).edit().putBoolean("showPumpCalib", true).apply()
        observe(mEvent, CalibMessageHandler(this, 1))
    }

    /**
     * 视图构建方法，将相关内容放置到父布局中。
     *
     * @param inflater LayoutInflater 视图构建器。
     * @param layout FrameLayout 父布局。
     * @return ViewProvider 视图。
     */
    override fun buildView(inflater: LayoutInflater, layout: FrameLayout): ViewProvider =
        CheckableGroupBinding.inflate(inflater, layout)

    override fun onStepError(step: Int) {}

    override fun onStepTimeout(step: Int) {}

    override fun onStepDone(step: Int) {}

    fun stopPump() {
        AppState.droneController()?.removeListener(mListener)
    }

    /**
     * 对话框消失方法，移除监听器并清除显示标记。
     */
    override fun onDismiss() {
        super.onDismiss()
        stopPump()
        AppState.droneController()?.resumeTask()
        context.getSharedPreferences("configEFT", Context.MODE_PRIVATE).edit().putBoolean("showPumpCalib", false).apply()
    }

    /**
     * 返回处理，先对选中的泵发送停止参数。
     * @return Boolean
     */
    override fun onBackPressed(): Boolean {
        // Stop uses first argument 2 with the pump number. When a controller exists, resumeTask
        // runs twice, once inside this block and once after it. The method returns true in every
        // case.
        AppState.droneController()?.let {
            if ((stepBinding!! as CheckableGroupBinding).radioFirst.isChecked) {
                Log.v("huao", "stopCalibBump: pumpLeft 1 : " + (stepBinding!! as CheckableGroupBinding).checkFirst.isChecked)
                it.setLaunchParams(2, 1)
                stopPump()
            } else if ((stepBinding!! as CheckableGroupBinding).radioSecond.isChecked) {
                Log.v("huao", "stopCalibBump: pumpRight 2 : " + (stepBinding!! as CheckableGroupBinding).checkSecond.isChecked)
                it.setLaunchParams(2, 2)
                stopPump()
            }
            AppState.droneController()?.resumeTask()
        }
        AppState.droneController()?.resumeTask()
        return true
    }

    /**
     * The radio listeners get kind 0 for the first radio and 1 for the second; CheckListener maps
     * 0 to pump 1 and anything else to pump 2.
     */
    override fun onContentCreated(view: View) {
        super.onContentCreated(view)
        setTitle(ResUtil.getString(this, 2132018714))
        showTooltip((stepBinding!! as CheckableGroupBinding).titleText, 2132018823)
        observe(AppState.idList, CalibMessageHandler(this, 2))
        (stepBinding!! as CheckableGroupBinding).radioFirst.setOnCheckedChangeListener(
            CheckListener(this, 0)
        )
        (stepBinding!! as CheckableGroupBinding).radioSecond.setOnCheckedChangeListener(
            CheckListener(this, 1)
        )
    }
}
