/*
 * Pump calibration popup. Pressing start shows the start prompt and wraps a DownloadRequest in one
 * reusable DeferredToggle. It registers an ActivityCallback on the activity and hands the toggle
 * to the view model as a task. Back cancels that toggle.
 */
package app.calibration

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.batch.DeferredToggle
import app.blocks.AppState
import app.drone.BaseActivity
import app.ui.binding.TitleRowBinding
import app.view.ViewProvider
import app.flow.ActivityCallback
import app.common.LazyFactory

class PumpCalibView(ctx: Context, val act: BaseActivity) : BaseStepPopup(ctx) {

    private var pumpTask: DeferredToggle? = null

    override fun startPump() {
        // Without a drone controller, nothing is shown or started.
        AppState.droneController?.let { driver ->
            showStartPrompt(this)
            val action = DownloadRequest(driver, 0)

            // Reuses one DeferredToggle across presses, replacing only its onComplete action.
            // onBackPressed can then always cancel the same object.
            val stage = pumpTask?.apply {
                onComplete = action
            } ?: DeferredToggle(action).also { pumpTask = it }
            // The pending callback is set before the task starts.
            act.pendingAction = ActivityCallback(5, this)
            act.droneViewModel.startTask(stage)
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, layout: FrameLayout): ViewProvider =
        TitleRowBinding.inflate(inflater, layout, true)

    override fun onBackPressed(): Boolean{
        pumpTask?.cancel()
        // Returns true whether or not a task existed to cancel.
        return true
    }
    override fun onContentCreated(contentView: View) {
        super.onContentCreated(contentView)
        // stepBinding must be a TitleRowBinding here, matching what inflateBinding returns.
        showTooltip((stepBinding!! as TitleRowBinding).titleText, R.string.calib_pump)
        setTitle(LazyFactory.textOf(this, R.string.quick_advanced))
    }
}
