/*
 * Routes drone replies and cached records into a calibration popup, choosing the behaviour by
 * kind. Kind 0 posts any AnswerUserData onto the popup's mEvent. Kind 1 handles replies with msgid
 * 23 and cmd 28 by switching the shown step page. Any other kind walks a SpanCache's map and
 * reveals pump radio buttons in the step binding.
 */
package app.calibration

import android.util.Log
import android.view.View
import app.blocks.AppState
import app.blocks.SpanCache
import app.core.AnswerUserData
import app.core.RecordKey
import app.ui.binding.CheckableGroupBinding

class CalibMessageHandler(val calib: CalibInfoPopup, val kind: Int) : (Any?) -> Unit {
    override fun invoke(data: Any?) {
        when (kind) {
            // Data of any other type is dropped without effect.
            0 -> if (data is AnswerUserData) calib.mEvent.postValue(data)
            1 -> {
                // The cast throws if data is null or not an AnswerUserData.
                val msg = data as AnswerUserData
                if (msg.msgid == 23 && msg.cmd == 28) {
                    // Only param1 values 1 to 3 act. Values 2 and 3 also stop the pump and resume
                    // the controller's task, while 1 only shows the prompt.
                    when (msg.param1) {
                        1 -> BaseStepPopup.showStartPrompt(calib)
                        2 -> {
                            BaseStepPopup.showConfirmStep(calib)
                            calib.stopPump()
                            AppState.droneController?.resumeTask()
                        }
                        3 -> {
                            BaseStepPopup.showCompletion(calib)
                            calib.stopPump()
                            AppState.droneController?.resumeTask()
                        }
                    }
                }
            }
            else -> {
                // A null cache or a null spanMap skips the loop entirely.
                val cache = data as SpanCache?
                cache?.spanMap?.let { map ->
                    for (i in 0 until map.size()) {
                        map.keyAt(i)
                        // Every map value must be a RecordKey, or the cast throws.
                        val info = map.valueAt(i) as RecordKey
                        Log.i("jdoe", "DroneModel.idList: value.devNum: ${info.kind.toInt()}value.devType: ${info.category}")

                        // Only category 22 records matter. Kind 1 reveals the first radio button
                        // and kind 2 the second, so a map with both shows both. This branch only
                        // ever sets VISIBLE.
                        if (info.category.toInt() == 22) {
                            when (info.kind.toInt()) {
                                1 -> {
                                    Log.v("jdoe", "calib DroneModel.idList pump01")

                                    (calib.stepBinding!! as CheckableGroupBinding).radioFirst.visibility = View.VISIBLE
                                }
                                2 -> {
                                    Log.v("jdoe", "calib DroneModel.idList pump02")
                                    (calib.stepBinding!! as CheckableGroupBinding).radioSecond.visibility = View.VISIBLE
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
