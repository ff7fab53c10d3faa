/*
 * Routes input from the work screen's parameter box, remote-controller buttons and breakpoint
 * selector to the WorkFragment and the shared drone controller. Raw key values go to the
 * fragment's custom button helper. Dismissing the box pushes navigation parameters rebuilt from
 * the fragment. A changed CUSTOM_0 button starts work when the work dialog is up. Choosing a
 * breakpoint index resets the fragment's track adapter, uploads that breakpoint and requests
 * takeoff. Controller calls are no-ops when DroneModel holds no controller.
 */
package app.blocks.ui

import android.app.Activity
import android.util.Log
import android.view.View
import app.blocks.DroneModel
import app.breakpoint.ButtonDataReceiver
import app.callbacks.AuthRetryTask
import app.drone2.Dismissable
import app.drone2.IntListener
import com.ixdenix.ags.ui.widget.ManualBreakPanel
import com.ixdenix.ags.ui.work.WorkFragment
import com.galbedex.rcsdk.common.button.ButtonAction
import com.galbedex.rcsdk.common.button.ButtonHandler
import com.galbedex.rcsdk.common.callback.CompletionCallback
import com.galbedex.rcsdk.common.error.ErrorException

class WorkBoxListener(
    val fragment: WorkFragment,
    val mode: Int,
) : ButtonDataReceiver,
    ButtonHandler,
    IntListener,
    Dismissable {

    override fun onKeyValues(ints: IntArray) {
        fragment.customButtonHelper.receiveButtonData(ints)
    }

    override fun onDismiss() {
        // Both branches do the same thing, so the mode does not change what a dismiss sends.
        when (mode) {
            3 -> {
                Log.v("jdoe", "boxParam.setChangeListener")
                DroneModel.droneController?.setNaviProperties2(fragment.buildNaviParams())
            }
            else -> {
                Log.v("jdoe", "boxParam.setChangeListener")
                DroneModel.droneController?.setNaviProperties2(fragment.buildNaviParams())
            }
        }
    }

    override fun onHandleButton(
        buttonAction: ButtonAction,
        oldValue: Int,
        newValue: Int,
        ints: IntArray,
        callback: CompletionCallback,
    ) {
        Log.v(
            "jdoe",
            "onHandleButton: buttonAction: " + buttonAction.toString() + ", oldValue: " + oldValue + ", newValue: " + newValue + ", ints: " + ints.contentToString()
        )
        when (buttonAction) {
            ButtonAction.CUSTOM_0 -> {
                Log.v("jdoe", "onHandleButton: CUSTOM_0: $oldValue, $newValue")
                val action = buttonAction
                // Only a real change of the CUSTOM_0 value counts as a press. An unchanged value
                // falls through, and the callback gets an ErrorException.
                if (action === ButtonAction.CUSTOM_0 && newValue != oldValue) {
                    Log.v("jdoe", "onHandleButton: CUSTOM_0 111: $oldValue, $newValue")
                    Log.v("jdoe", "isShowWorkFragment:: ${fragment.resumed}")
                    Log.v("jdoe", "workDialog:: ${fragment.workDialog}")
                    Log.v("jdoe", "workDialog?.isShowing:: ${fragment.workDialog?.isShowing}")
                    val dialog = fragment.workDialog
                    if (dialog == null) {
                        return
                    }
                    // Work starts only while the fragment is resumed and the dialog is showing.
                    // Otherwise nothing starts, yet the callback below still reports success with
                    // null.
                    if (fragment.resumed && dialog.isShowing) {
                        val activity: Activity? = fragment.activity
                        activity?.runOnUiThread(
                            AuthRetryTask(
                                17,
                                fragment
                            )
                        )
                        // Smart planning on (1) uses the callback that takes off only if the load result
                        // is true; other modes push spray parameters and take off unconditionally.
                        if (fragment.mapHelper.smartPlanSwitch == 1) {
                            fragment.runAfterLoad(WorkPlanCallback(fragment, 1))
                        } else {
                            fragment.runAfterLoad(WorkPlanCallback(fragment, 2))
                        }
                    }
                    callback.onResult(null)
                    return
                }
                callback.onResult(ErrorException())
            }
            else -> {}
        }
    }

    /**
     * Switching breakpoint stops the break-point worker (its job) and forgets the mode codes it saw
     * (-1 means none) before the stored breakpoint is uploaded, so it cannot act on the new index.
     */
    override fun onIndexChanged(index: Int) {
        // The fragment records the chosen break mode before the adapter is reset.
        fragment.setBreakMode(index)
        val trackAdapter = fragment.trackAdapter
        trackAdapter.active = false
        trackAdapter.job?.cancel(null)
        trackAdapter.lastCode = -1
        trackAdapter.prevCode = -1
        (fragment.binding.radarView as ManualBreakPanel).hideAll();
        (fragment.binding.radarView as ManualBreakPanel).visibility = View.GONE
        // The index must lie within cachedItems. The item's bkI becomes the fragment's plan index
        // before the breakpoint is uploaded.
        val bkInfos = fragment.cachedItems.get(index)
        fragment.planIndex = bkInfos.bkI.toInt()
        DroneModel.droneController?.uploadBreakPoint(bkInfos)
        // The takeoff request is sent only after the breakpoint upload call.
        DroneModel.droneController?.takeOff2(22)
    }
}
