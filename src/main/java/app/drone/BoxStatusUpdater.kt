/*
 * Handles two status-box menu selections, chosen by kind: kind 0 takes a radar menu index, and any
 * other kind takes a box mode; only the first argument is read. Both store the choice in
 * host.routeVM, then refresh the status layout from the matching Triple in radarMenuItems or
 * boxMenuItems, whose second element is a string resource and third an image resource. The radar
 * path publishes a Pair through AppState and sends it to the drone, while the mode path moves
 * navigation to the new mode's destination.
 */
package app.drone

import android.view.View
import app.blocks.AppState
import compat.ColorCompat as ColorUtils
import app.nav.ReflectionHelpers
import kotlin.jvm.internal.Lambda

class BoxStatusUpdater(
    val kind: Int,
    val host: MainMapActivity
) : Lambda<Unit>(3), Function3<Any?, Any?, Any?, Unit> {

    override fun invoke(a: Any?, b: Any?, c: Any?) {
        when (kind) {

            0 -> {

                val index = a as Int

                // Reselecting the current index does nothing, so no command is sent again.
                if (index != host.routeVM.selectedIndex) {
                    host.routeVM.selectedIndex = index
                    host.boxStatusBinding.statusLayout.statusIcon.setImageResource(host.radarMenuItems[host.routeVM.selectedIndex].third)
                    host.boxStatusBinding.statusLayout.subtitleText.text = host.getString(host.radarMenuItems[host.routeVM.selectedIndex].second)
                    // Only indices 0 and 1 change AppState.pair; any other index keeps the
                    // previous pair, which is then sent unchanged.
                    when (host.routeVM.selectedIndex) {
                        0 -> {
                            AppState.pair = Pair(2, 1)
                            AppState.pairLive.value = AppState.pair
                            host.boxStatusBinding.statusLayout.statusIcon.setColorFilter(ColorUtils.getColor(host, 2131100225))
                        }

                        1 -> {
                            AppState.pair = Pair(2, 2)
                            AppState.pairLive.value = AppState.pair
                            host.boxStatusBinding.statusLayout.statusIcon.setColorFilter(ColorUtils.getColor(host, 2131100476))
                        }
                    }
                    // With no controller the command is skipped but the flags are still reset; for
                    // example, choosing index 1 sends command 91 with argument 2.
                    AppState.droneController?.let {
                        it.commandSender.sendCommand(91, AppState.pair.second)
                    }
                    MainMapActivity.resetDroneFlags()
                }
            }

            else -> {
                val mode = a as Int

                // Reselecting mode 1 or 2 is ignored, but reselecting mode 0 falls through and
                // navigates again.
                if (mode == host.routeVM.selectedMode && (mode == 1 || mode == 2)) {
                } else {
                    // prev is read before the overwrite because each branch below picks its
                    // navigation from the mode being left.
                    val prev = host.routeVM.selectedMode
                    host.routeVM.selectedMode = mode
                    host.boxStatusBinding.statusLayout.trailIcon.visibility = View.VISIBLE
                    host.boxStatusBinding.statusLayout.trailIcon.setImageResource(host.boxMenuItems[host.routeVM.selectedMode].third)
                    host.boxStatusBinding.statusLayout.marqueeText.text = host.getString(host.boxMenuItems[host.routeVM.selectedMode].second)

                    when (host.routeVM.selectedMode) {
                        0 -> {
                            // Leaving mode 1 or 2 navigates directly; otherwise the stack is first
                            // popped inclusively back to the destination that is then opened, so
                            // it is not stacked twice.
                            if (prev == 1 || prev == 2) {
                                host.navigateWithArgs(2131361861, "mode", "navi")
                            } else {
                                ReflectionHelpers.findNavController(host).popBackStack(2131362691, true)
                                host.navigateWithArgs(2131362691, "mode", "navi")
                            }
                        }

                        1 -> {
                            // Switching straight between modes 1 and 2 goes through
                            // openAbManualPage instead of a new navigation; the mode 2 branch
                            // mirrors this with "manual".
                            if (prev == 2) {
                                host.openAbManualPage("ab")
                            } else {
                                ReflectionHelpers.findNavController(host).popBackStack(2131362691, true)
                                host.navigateWithArgs(2131362682, "dest", "ab")
                            }
                        }

                        2 -> {
                            if (prev == 1) {
                                host.openAbManualPage("manual")
                            } else {
                                ReflectionHelpers.findNavController(host).popBackStack(2131362691, true)
                                host.navigateWithArgs(2131362682, "dest", "manual")
                            }
                        }
                    }
                }
            }
        }
    }
}
