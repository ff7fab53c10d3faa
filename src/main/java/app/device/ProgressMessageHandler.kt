/*
 * Serves as a callback for an UpgradeRadarPopup, with kind choosing the stream it handles. Kind 0
 * takes progress events, kind 1 passes a ClearTask to updateChecks, and any other kind takes an
 * online flag. For kind 0, the event class and the popup's current state together choose the next
 * state. An ApkEvent leaves state 1 for 2 (beta) or 5, and leaves 3 for 5. A UrlEvent shows a step
 * in states 2 and 3, or progress in state 5. A FileEvent moves to 7 in states 1 and 2, or in state
 * 5 either schedules message 2 or fails into state 8.
 */
package app.device

import android.view.View
import app.adapter.CommonHelpers
import app.common.LazyFactory.getString as stringFor
import app.core.ClearTask
import app.functions.Transformer
import app.fling.LogHelper
import app.task.ApkEvent
import app.task.FileEvent
import app.task.UrlEvent
import com.ixdenix.ags.R

class ProgressMessageHandler(
    private val controller: UpgradeRadarPopup,
    private val kind: Int
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                if (value != null) {
                    if (value is ApkEvent) {
                        // Each event is logged with the state it arrived in, before any change of
                        // state.
                        CommonHelpers.appendAndLog(StringBuilder().apply {
                            append("ProgressNotice: ")
                            append(value.first)
                            append(" ")
                            append(value.second)
                            append(" ")
                        }, this.controller.state)
                        // An ApkEvent in any state other than 1 or 3 is only logged.
                        when (this.controller.state) {
                            1 -> {
                                this.controller.viewModel.cancelPending(1)
                                // Beta goes to state 2: the right button is hidden and the left
                                // button gets the save_setting text and background. Otherwise the
                                // popup goes straight to state 5 and redraws with showIdle.
                                if (this.controller.beta) {
                                    this.controller.state = 2
                                    this.controller.updateStateViews(2)
                                    this.controller.rightBtn.visibility = View.GONE
                                    this.controller.leftBtn.text = stringFor(
                                        this.controller,
                                        R.string.save_setting
                                    )
                                    this.controller.leftBtn.setBackgroundResource(R.drawable.shape_button_bg)
                                } else {
                                    this.controller.state = 5
                                    UpgradeRadarPopup.showIdle(this.controller)
                                }
                            }

                            3 -> {
                                this.controller.viewModel.cancelPending(1)
                                this.controller.state = 5
                                UpgradeRadarPopup.showIdle(this.controller)
                            }
                        }
                    } else if (value is UrlEvent) {
                        CommonHelpers.appendAndLog(StringBuilder().apply {
                            append("ProgressMessage: ")
                            append(value.name)
                            append(" ")
                            append(value.flag)
                            append(" type: ")
                        }, this.controller.state)
                        when (this.controller.state) {
                            // The first UrlEvent in state 2 advances to 3; later ones keep it at
                            // 3.
                            2, 3 -> {
                                this.controller.state = 3
                                // The text between the first "(" and ")" is cut off at "%" and
                                // parsed; "Step (42%)" gives 42. If "%" is present but there is no
                                // "(" or the part is not numeric, the step shows 0.
                                if (value.name.contains("%")) {
                                    // the percentage sits inside parentheses, e.g. "(42%)"
                                    var message = value.name.split("(").getOrElse(1) { "" }.split(")")
                                    this.controller.showStep(
                                        message.get(0).split("%")
                                            .get(0).toIntOrNull() ?: 0,
                                        value.name
                                    )
                                } else {
                                    // Without a percentage, the step shows 0 with the
                                    // upgrade_prepare text instead of the event name.
                                    this.controller.showStep(
                                        0,
                                        stringFor(
                                            this.controller,
                                            R.string.upgrade_prepare
                                        )
                                    )
                                }
                            }

                            5 -> {
                                // Each UrlEvent in state 5 restarts a 60000 ms timer for message
                                // 1. Message 1 is delivered only after a full minute with no
                                // further UrlEvent.
                                this.controller.handler.removeMessages(1)
                                this.controller.handler.sendEmptyMessageDelayed(1, 60000)
                                if (value.name.contains("%")) {
                                    // This uses the same parsing as the step branch, so "Upload
                                    // (75%)" shows 75 and a non-numeric part shows 0.
                                    this.controller.showProgress(
                                        value.name.split("(").getOrElse(1) { "" }
                                            .split(")").get(0).split("%").get(0).toIntOrNull() ?: 0,
                                        value.name
                                    )
                                } else {
                                    // A UrlEvent without "%" in state 5 only redraws the popup
                                    // through showIdle.
                                    UpgradeRadarPopup.showIdle(this.controller)
                                }
                            }
                        }
                    } else if (value is FileEvent) {
                        CommonHelpers.appendAndLog(StringBuilder().apply {
                            append("ProgressResult: ")
                            append(value.name)
                            append(" ")
                            append(value.flag)
                            append(" type: ")
                        }, this.controller.state)
                        when (this.controller.state) {
                            1 -> {
                                // In beta, a result with a non-null name moves to state 7 and
                                // shows the upgrade button. A null name does nothing. Outside
                                // beta, only pending request 1 is cancelled and the state stays 1.
                                if (this.controller.beta) {
                                    if (value.name != null) {
                                        this.controller.state = 7
                                        this.controller.showUpgradeButton()
                                    }
                                } else {
                                    this.controller.viewModel.cancelPending(1)
                                }
                            }

                            2 -> {
                                // A true flag leaves state 2 unchanged; only false moves on to 7.
                                if (!value.flag) {
                                    this.controller.state = 7
                                    this.controller.showUpgradeButton()
                                }
                            }

                            5 -> {
                                // On success, message 2 is scheduled 3000 ms ahead, replacing any
                                // earlier one. On failure the popup enters state 8 and shows the
                                // failure view.
                                if (value.flag) {
                                    this.controller.handler.removeMessages(2)
                                    this.controller.handler.sendEmptyMessageDelayed(2, 3000)
                                } else {
                                    this.controller.state = 8
                                    this.controller.showFailed()
                                }
                            }
                        }
                    }
                }
            }

            1 -> {
                // This cast does not allow null, so a null status throws.
                val ver = value as ClearTask
                LogHelper.logAppended(
                    StringBuilder("checkRadarStatus: "),
                    ver.message,
                    "PopupUpgradeRadar"
                )
                this.controller.updateChecks(ver)
            }

            else -> {
                // Only states 6 and 8 react, and only an explicit false closes the popup. True or
                // null leaves it open.
                val isOnline = value as Boolean?
                if (this.controller.state == 6 || this.controller.state == 8) {
                    if (isOnline == false) {
                        this.controller.dismiss()
                    }
                }
            }
        }
    }
}
