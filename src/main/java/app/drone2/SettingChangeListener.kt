/*
 * Routes edits from one pump-parameter panel to app state, preferences and the active drone. Each
 * instance is bound to a panel and an index, and the index picks which setting a callback changes.
 * Mode-button changes write both mode preferences and panel fields. They may also queue a six-byte
 * pump-mode command and set valve and flow views visible or gone. Numeric inputs update panel
 * fields and preferences, push scaled values with setParam or setSpeedParams, then dismiss the
 * panel's listener and call panel.onModeChanged so dependent text and views refresh. Spinner picks
 * record the material and fetch its parameters when they are absent.
 */
package app.drone2

import android.util.Log
import android.view.View
import app.blocks.AppState
import app.breakpoint.PumpUtils
import app.numeric.NumberUtils
import app.adapter.CommonHelpers
import app.sortie.ModeListener
import account.DroneParamFetcher
import v4.ValueListener
import com.ixdenix.ags.model.ChartData
import com.ixdenix.ags.ui.widget.SpinnerView
import com.ixdenix.ags.view.widget.Input2View
import com.ixdenix.api.widget.ButtonGroup
import java.math.RoundingMode
import kotlin.math.roundToInt

/**
 * One class serves several controls; index is fixed at construction and decides which branch of
 * onModeChanged and onValueChanged runs.
 */
class SettingChangeListener(
    val panel: PumpParamView,
    val index: Int
) : ModeListener, SpinnerListener, ValueListener, OnSelectListener, InputListener {

    /**
     * Index 9 takes the pump-mode path; every other index takes the seed-mode path. Both write the
     * same value to sprayMode and seedMode, so the two modes never diverge.
     */
    override fun onModeChanged(group: ButtonGroup, newMode: Int) {
        when (index) {
            9 -> {
                panel.config.prefs.edit().putInt("sprayMode", newMode).apply()
                panel.config.prefs.edit().putInt("seedMode", newMode).apply()
                panel.pumpMode = newMode
                panel.seedMode = newMode
                // Mirrors the choice onto the seed-mode view; the else branch mirrors it onto the
                // pump-mode view instead.
                panel.seedModeView?.choice = panel.seedMode
                Log.v("devuser", "pumpModeView value:: $newMode")
                Log.v("devuser", "pumpModeView value pumpMode:: ${panel.pumpMode}")
                // Starts from the current PumpUtils.pumpMode, so a newMode other than 2 or 3 sends
                // that unchanged value. For newMode 3 with pumpControlType unset (default 1),
                // pumpMode becomes 1; with pumpControlType 2 it becomes 3.
                var pumpMode = PumpUtils.pumpMode

                Log.v("devuser", "pumpModeView lastPumpMode 11:: $pumpMode")
                when (newMode) {
                    2 -> pumpMode = 2
                    3 -> {
                        pumpMode = if (panel.config.prefs.getInt(
                                "pumpControlType",
                                1
                            ) == 1
                        ) 1 else 3
                    }
                }
                Log.v("devuser", "pumpModeView lastPumpMode 22:: $pumpMode")
                Log.v("devuser", "DroneModel.activeDrone?.setPumpMode:: $pumpMode")
                // Send the pump mode command to the active drone; mode 0 is not sent
                val commandSender = AppState.activeDrone()?.commandSender
                if (commandSender != null && pumpMode != 0) {
                    // The payload is a 2-byte short followed by a 4-byte int, which is 6 bytes to
                    // match allocPacketBuffer(6).
                    val builder = commandSender.commandBuilder.allocPacketBuffer(6)
                    builder.writeShortNoTag(30.toShort())
                    builder.writeFixed32NoTag(pumpMode)
                    // The command id, the leading short and the final tag match the else branch,
                    // so both paths send the same layout and differ only in the int.
                    commandSender.enqueueCommand(1966110, builder.finishWithTag(30.toByte()))
                }
                // The when below runs after this refresh, so its settings for the valve and L/min
                // views take precedence.
                panel.updateViewVisibility()
                panel.listener?.onDismiss()
                // Branches on the local pumpMode computed above. Any
                // value other than 1, 2 or 3 leaves visibility as it was.
                when (pumpMode) {
                    2 -> {
                        panel.sprayValveView?.setVisibility(View.GONE)
                        panel.sprayLMinView?.setVisibility(View.GONE)
                    }
                    3 -> {
                        panel.sprayLMinView?.setVisibility(View.VISIBLE)
                        panel.sprayValveView?.setVisibility(View.GONE)
                    }
                    1 -> {
                        panel.sprayValveView?.setVisibility(View.VISIBLE)
                        panel.sprayLMinView?.setVisibility(View.GONE)
                    }
                }
            }
            else -> {
                panel.config.prefs.edit().putInt("sprayMode", newMode).apply()
                panel.config.prefs.edit().putInt("seedMode", newMode).apply()
                panel.pumpMode = newMode
                panel.seedMode = newMode
                panel.pumpModeView?.choice = panel.pumpMode
                Log.v("devuser", "DroneModel.activeDrone?.setPumpMode:: $newMode")
                // Send the pump mode command to the active drone; mode 0 is not sent
                val commandSender = AppState.activeDrone()?.commandSender
                // Unlike index 9, the raw newMode is sent without mapping through pumpControlType.
                if (commandSender != null && newMode != 0) {
                    val builder = commandSender.commandBuilder.allocPacketBuffer(6)
                    builder.writeShortNoTag(30.toShort())
                    builder.writeFixed32NoTag(newMode)
                    commandSender.enqueueCommand(1966110, builder.finishWithTag(30.toByte()))
                }
                panel.updateViewVisibility()
                panel.listener?.onDismiss()
            }
        }
    }

    /**
     * The element at position must be a ChartData, or the cast throws. Parameters are fetched only
     * when param is still null, so a material that is already loaded is not fetched again.
     */
    override fun onSpinnerTint(spinnerView: SpinnerView, position: Int) {
        val chartData = panel.materials.get(position) as ChartData
        panel.selectedMaterialIndex = position

        if (chartData.param == null) {
            panel.launchInLifecycle(DroneParamFetcher(panel, chartData.id, null))
        }
    }

    /**
     * Any index without its own branch, such as 5 or 10, falls through to the valve-size branch at
     * the end.
     */
    override fun onValueChanged(input2View: Input2View, f: Float) {
        when (index) {
            0 -> {
                panel.abHeight = f
                panel.listener?.onDismiss()
                panel.onModeChanged(3)
            }
            1 -> {
                panel.abSpeed = f
                panel.config.prefs.edit().putFloat("abSpeed", f).apply()
                // Rounds the speed up to a whole number and caps it at 10. For example, 6.3 gives
                // 7 and 12.2 gives 10. Param 24 still gets the raw f.
                var f2 = NumberUtils.round(f, 0, RoundingMode.UP).toFloat()
                if (f2 > 10.0f) {
                    f2 = 10.0f
                }
                AppState.activeDrone()?.setParam(f, 24)
                // Param 16 is set only when the current PumpUtils.maxSpeed is below the rounded
                // value, so this path can raise it but never lower it.
                if (PumpUtils.maxSpeed < f2) {
                    AppState.activeDrone()?.setParam(f2, 16)
                }
                panel.listener?.onDismiss()
                panel.updateAbFlowText()
                panel.onModeChanged(1)
            }
            2 -> {
                panel.abWidth = f
                panel.config.prefs.edit().putFloat("abWidth", f).apply()
                AppState.activeDrone()?.setParam(f, 23)
                panel.listener?.onDismiss()
                panel.updateAbFlowText()
                panel.onModeChanged(0)
            }
            3 -> {
                panel.autoHeight = f
                panel.config.prefs.edit().putFloat("workHeight", f).apply()
                panel.listener?.onDismiss()
            }
            4 -> {
                panel.autoSpeed = f
                panel.config.prefs.edit().putFloat("workSpeed", f).apply()
                panel.listener?.onDismiss()
                panel.updateAutoFlowText()
                panel.onModeChanged(51)
            }
            6 -> {
                panel.maxSpeed = f
                AppState.activeDrone()?.setParam(f, 16)
                panel.listener?.onDismiss()
            }
            7 -> {
                Log.v("devuser", "sprayMlMu value:: $f")
                panel.sprayMlMu = f
                // Indexes 7 and 8 write the same value to both the ml and kg fields and both
                // preference keys, then refresh the other view so the two inputs show one number.
                panel.sprayKgMu = f
                panel.config.prefs.edit().putFloat("sprayPerMu", f).apply()
                panel.config.prefs.edit().putFloat("sprayKgPerMu", f).apply()
                panel.sprayKgMuView?.setData(panel.sprayKgMu)
                // The value is divided by 1000 before it is sent. For example, 500 becomes 0.5.
                AppState.activeDrone()?.setParam(f / 1000.0f, 34)
                panel.listener?.onDismiss()
                panel.updateAbFlowText()
                panel.updateAutoFlowText()
                panel.onModeChanged(2)
                panel.onModeChanged(52)
            }
            8 -> {
                panel.sprayKgMu = f
                panel.sprayMlMu = f
                panel.config.prefs.edit().putFloat("sprayPerMu", f).apply()
                panel.config.prefs.edit().putFloat("sprayKgPerMu", f).apply()
                // Shows the value on the ml view, which is the counterpart to index 7 updating the
                // kg view.
                panel.sprayMlMuView?.setData(panel.sprayKgMu)
                Log.v("devuser", "sprayMlMu value:: $f")
                AppState.activeDrone()?.setParam(f / 1000.0f, 34)
                panel.listener?.onDismiss()
                panel.updateAbFlowText()
                panel.updateAutoFlowText()
                panel.onModeChanged(2)
                panel.onModeChanged(52)
            }
            11 -> {
                panel.seedSpeed = f
                panel.centrifugalSize = f
                // Preferences keep the value rounded to an Int, so 2.6 is stored as 3, while the
                // panel fields keep the float.
                panel.config.prefs.edit().putInt("seedSpeed", f.roundToInt()).apply()
                CommonHelpers.putInt(panel.config.prefs, "centrifugalSize", f.roundToInt())
                panel.centrifugalSizeView?.setData(panel.centrifugalSize)
                // Sent divided by 100, so 80 becomes 0.8. Indexes 11 and 12 share seedSpeed and
                // centrifugalSize, and each refreshes the other's view.
                AppState.activeDrone()?.setParam(f / 100.0f, 43)
                panel.listener?.onDismiss()
                panel.onModeChanged(-1)
            }
            12 -> {
                Log.v("devuser", "centrifugalSizeInputView v::$input2View value: $f")
                panel.seedSpeed = f
                panel.centrifugalSize = f
                panel.config.prefs.edit().putInt("seedSpeed", f.roundToInt()).apply()
                CommonHelpers.putInt(panel.config.prefs, "centrifugalSize", f.roundToInt())
                panel.seedSpeedView?.setData(panel.seedSpeed)
                AppState.activeDrone()?.setParam(f / 100.0f, 43)
                panel.listener?.onDismiss()
                panel.onModeChanged(-1)
                // Index 12 also calls onModeChanged(4), which index 11 does not.
                panel.onModeChanged(4)
            }
            13 -> {
                panel.sprayFix = f
                panel.config.prefs.edit().putInt("spray", f.roundToInt()).apply()
                // The value goes to PumpUtils as a double. The same call is used by the valve-size
                // branch, so both inputs share this update.
                PumpUtils.setPumpAndValve(f.toDouble())
                panel.listener?.onDismiss()
                panel.onModeChanged(-1)
                panel.listener?.onDismiss()
            }
            14 -> {
                panel.sprayLMin = f
                panel.config.prefs.edit().putFloat("sprayLMin", f).apply()
                Log.v("devuser", "setSprayLMin v :: $f")
                // Sent as an integer in thousandths, so 1.25 becomes 1250.
                AppState.activeDrone()?.setSpeedParams(104, (f * 1000.0f).roundToInt())
                panel.listener?.onDismiss()
                panel.onModeChanged(-1)
                panel.listener?.onDismiss()
            }
            else -> {
                // Stores the valve size as a float field and a rounded Int preference, then
                // applies it through setPumpAndValve the same way index 13 does.
                panel.sprayValve = f
                panel.config.prefs.edit().putInt("valveSize", f.roundToInt()).apply()
                PumpUtils.setPumpAndValve(f.toDouble())
                panel.listener?.onDismiss()
                panel.onModeChanged(-1)
                panel.listener?.onDismiss()
            }
        }
    }
}
