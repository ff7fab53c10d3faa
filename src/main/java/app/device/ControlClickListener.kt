/*
 * Handles clicks for an UpgradeRadarPopup, where kind picks the button: kind 0 runs the first
 * branch and any other kind runs the second. Both branches read the popup's state and act through
 * its handler, viewModel and dismiss. Kind 0 closes the popup unless the state is 3 or 5. The
 * other branch starts the stored task in state 1, cancels work and moves to state 5 in state 4,
 * sends a command in state 6, and closes in states 7 and 8. Most paths first remove handler
 * message 1 so a delayed message does not arrive after the click.
 */
package app.device

import android.view.View
import app.blocks.AppState
import app.core.ConnectionRecorder

class ControlClickListener(private val controller: UpgradeRadarPopup,
                           private val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                // In state 1 the popup closes without clearing message 1; every other state drops
                // message 1 first.
                if (controller.state == 1) {
                    this.controller.dismiss()
                } else {
                    this.controller.handler.removeMessages(1)
                    // In states 3 and 5 the click only cancels the pending message and the popup
                    // stays open.
                    if (this.controller.state != 3 && this.controller.state != 5) {
                        this.controller.dismiss()
                    }
                }
            }

            else -> when (this.controller.state) {
                // A null upgradeTask makes this click do nothing.
                1 -> this.controller.upgradeTask?.let {
                    this.controller.viewModel.startTask(it)
                }

                // The delayed message and pending request 1 are cancelled before the state becomes
                // 5, so showIdle draws the new state.
                4 -> {
                    this.controller.handler.removeMessages(1)
                    this.controller.viewModel.cancelPending(1)
                    this.controller.state = 5
                    UpgradeRadarPopup.showIdle(this.controller)
                }

                6 -> {
                    this.controller.handler.removeMessages(1)
                    var serFramedAltCmd: ConnectionRecorder
                    // The radarType picks the command code: 1 sends 70 and 2 sends 71, both with
                    // 0. Type 3 sends 72 with 86, and only once taskStarted is set. Any other
                    // type, or no current drone, sends nothing.
                    when (this.controller.radarType) {
                        1 -> {
                            AppState.currentDrone()?.let {
                                serFramedAltCmd = it.commandSender
                                serFramedAltCmd.sendFramedAlt(
                                    70,
                                    serFramedAltCmd.commandBuilder.buildQueryPacket(70.toByte(), 0)
                                )
                            }
                        }

                        2 -> {
                            AppState.currentDrone()?.let {
                                serFramedAltCmd = it.commandSender
                                serFramedAltCmd.sendFramedAlt(
                                    71,
                                    serFramedAltCmd.commandBuilder.buildQueryPacket(71.toByte(), 0)
                                )
                            }
                        }

                        3 -> {
                            if (controller.taskStarted) {
                                AppState.currentDrone()?.let {
                                    serFramedAltCmd = it.commandSender
                                    serFramedAltCmd.sendFramedAlt(
                                        72,
                                        serFramedAltCmd.commandBuilder.buildQueryPacket(72.toByte(), 86)
                                    )
                                }
                            }
                        }
                    }
                    // dismiss runs even when no command went out, so state 6 always leaves
                    // through this path.
                    this.controller.dismiss()
                }

                7 -> this.controller.dismiss()
                // In state 8 any running task is cancelled before the popup closes.
                8 -> {
                    this.controller.handler.removeMessages(1)
                    this.controller.viewModel.runningTask?.cancel()
                    this.controller.dismiss()
                }

                else -> this.controller.handler.removeMessages(1)
            }
        }
    }
}
