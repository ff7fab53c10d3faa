/*
 * Feeds a TimedCalibView from the drone controller. Kind 0 posts ByteRecords into cmdLiveData.
 * Kind 1 posts AnswerUserData into dataLiveData. Any other kind processes a reply: it logs it and,
 * for msgid 23 with cmd equal to cmdMsgId, settles the current step.
 */
package app.calibration

import app.blocks.AppState
import app.core.AnswerUserData
import app.core.ByteRecord
import app.fling.LogHelper

class UserDataHandler(val view: TimedCalibView, val kind: Int) : (Any?) -> Unit {
    override fun invoke(it: Any?) {
        when (kind) {
            0 -> if (it is ByteRecord) view.cmdLiveData.postValue(it)
            1 -> if (it is AnswerUserData) view.dataLiveData.postValue(it)
            else -> {
                // Unlike kind 1, null is accepted here.
                val msg = it as AnswerUserData?
                with(view) {
                    // Because with is inline, this return leaves invoke, so a null reply does
                    // nothing.
                    if (msg == null) return
                    LogHelper.appendAndLog(
                        StringBuilder("answerUserData msgId:").append(msg.msgid)
                            .append(" currentCmdMsgId:").append(cmdMsgId)
                            .append(" currentCmdId:").append(currentCmdId)
                            .append("cmd:").append(msg.cmd).append(" param1:").append(msg.param1).append(" param2:"),
                        msg.param2, "asmith"
                    )
                    when (msg.msgid) {
                        // Replies with another cmd or msgid are only logged, and their timeouts
                        // keep running.
                        23 -> if (cmdMsgId == msg.cmd) {
                            // Clears every timeout, not only currentCmdId's, so no stale step
                            // times out after the answer.
                            handler.removeMessages(1)
                            handler.removeMessages(2)
                            handler.removeMessages(3)
                            handler.removeMessages(4)
                            handler.removeMessages(5)
                            handler.removeMessages(6)
                            handler.removeMessages(7)
                            handler.removeMessages(8)
                            removeDataObserver()
                            AppState.droneController?.removeListener(cmdObserver)
                            // Steps 6 and 7 report failure through a non-zero param2
                            when (currentCmdId) {
                                6 -> {
                                    if (msg.param2 == 0) {
                                        onStepDone(6)
                                    } else {
                                        onStepError(6)
                                    }
                                }
                                7 -> {
                                    if (msg.param2 == 0) {
                                        onStepDone(7)
                                    } else {
                                        onStepError(7)
                                    }
                                }
                                else -> onStepDone(currentCmdId)
                            }
                        }
                    }
                }
            }
        }
    }
}
