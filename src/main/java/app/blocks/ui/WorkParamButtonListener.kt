/*
 * Handles button events for a WorkParamFragment and reacts to its dismissal. onHandleButton acts
 * only on CUSTOM_0 and always reports to the completion callback for it: a changed value, with the
 * dialog showing and the fragment resumed, starts route planning, shows the parameter layout and
 * launches an action coroutine. onKeyValues forwards raw custom button data to the fragment's
 * helper. onDismiss sets a sheet on the host activity, clears the route busy flag and pushes
 * navigation parameters to the drone controller.
 */
package app.blocks.ui

import android.util.Log
import app.action.SheetAnimationHelper
import app.ags.task.ActionCoroutine
import app.blocks.AppState
import app.breakpoint.ButtonDataReceiver
import app.drone.MainMapActivity
import app.drone2.Dismissable
import app.ui.lambda.FragmentActionLambda
import com.ixdenix.ags.ui.work.WorkParamFragment
import com.galbedex.rcsdk.common.button.ButtonAction
import com.galbedex.rcsdk.common.button.ButtonHandler
import com.galbedex.rcsdk.common.callback.CompletionCallback
import com.galbedex.rcsdk.common.error.ErrorException

class WorkParamButtonListener(
    private val fragment: WorkParamFragment)
: ButtonDataReceiver, ButtonHandler, Dismissable {

    override fun onHandleButton(buttonAction: ButtonAction, oldValue: Int, newValue: Int, ints:
    IntArray, completionCallback: CompletionCallback) {
        Log.v("xiyue","workparam onHandleButton: buttonAction: $buttonAction, oldValue: $oldValue, newValue: $newValue, ints: ${ints.contentToString()}")
        // Button actions other than CUSTOM_0 are ignored, and the completion callback is not
        // called for them.
        when(buttonAction) {
            ButtonAction.CUSTOM_0 -> {
                Log.v("xiyue", "onHandleButton: CUSTOM_0: $oldValue, $newValue")
                Log.v("xiyue", "workparam airFlag: ${AppState.droneController()?.imuLive?.value?.gyroBiasX}")
                // An unchanged value is reported to the callback as an ErrorException. A changed
                // value always ends with a null result, whether or not planning started.
                if (buttonAction == ButtonAction.CUSTOM_0 && newValue != oldValue) {
                    Log.v("xiyue", "workparam onHandleButton: CUSTOM_0 111: $oldValue, $newValue")
                    Log.v("xiyue", "workparam isShowWorkParamFragment: ${fragment.resumed}")
                    Log.v("xiyue", "workparam workParamDialog: ${fragment.popup}")
                    Log.v("xiyue", "workparam workParamDialog?.isShowing: ${fragment.popup?.isShowing}")
                    // Without a dialog the button press is acknowledged with a null result
                    val dialog = fragment.popup ?: run {
                        completionCallback.onResult(null)
                        return
                    }
                    if (fragment.resumed) {
                        if (dialog.isShowing) {
                            // The consumer's non-zero branch requests take-off when planning
                            // reports true, and marks the plan confirmed either way.
                            val callback = WorkParamFragmentConsumer(fragment, 1)
                            fragment.planRouteAsync(FragmentActionLambda(fragment, callback))
                            fragment.showParamLayout()
                            // This is the same sequence as kind 4 of WorkParamFragmentTask.
                            fragment.launchTask(ActionCoroutine(24, null, fragment))
                        }
                    }
                    completionCallback.onResult(null)
                } else {
                    val error = ErrorException()
                    completionCallback.onResult(error)
                }
            }
            else -> {}
        }
    }

    override fun onKeyValues(customButtonData: IntArray) {
        fragment.customButtonHelper.receiveButtonData(customButtonData)
    }

    override fun onDismiss() {
        // The sheet is assigned to the activity's canBreak, so the cast requires the fragment to
        // be hosted by MainMapActivity.
        val sheet = SheetAnimationHelper(
            3,
            fragment.getHtmlText2(2132019454),
            false,
            null
        )
        (fragment.requireActivity() as MainMapActivity).canBreak = sheet
        // Clearing busy here undoes the flag that WorkParamFragmentCallback sets when a residual
        // is reported.
        fragment.routeViewModel.busy = false
        AppState.droneController()?.setNaviProperties2(fragment.buildNaviParams())
    }
}
