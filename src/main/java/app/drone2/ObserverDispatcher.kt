/*
 * Reacts to observed updates for a PumpParamView: kind 0 refreshes section visibility, and any
 * other kind reads a drone answer and updates the pump state.
 */
package app.drone2

import androidx.lifecycle.Observer
import app.blocks.AppState
import app.core.AnswerData
import com.ixdenix.ags.R

/**
 * [PumpParamView] 共用的 [Observer]，由 kind 选择处理方式：
 *   0 → 刷新分区显示
 *   其他 → 处理开关泵应答（消息 22）
 */
class ObserverDispatcher(val owner: PumpParamView, val kind: Int) : Observer<Any?> {

    override fun onChanged(data: Any?) {
        when (kind) {
            0 -> {
                owner.updateSectionVisibility()
            }
            else -> {
                // The cast throws if the value is not an AnswerData.
                val data2: AnswerData = data as AnswerData
                if (data2.msgid == 22) {
                    val v = data2.cmd
                    if (v == 50) {
                        owner.openPump = true
                    } else if (v == 51) {
                        owner.openPump = false
                    }
                    // Any other cmd leaves openPump as it was, yet the label is still rewritten
                    // and the listener removed.
                    val view = owner.emptyAirView
                    val ctx = owner.context
                    val resId: Int = if (owner.openPump) {
                        R.string.pump_mode_normal
                    } else {
                        R.string.pump_mode_off
                    }
                    view.setText(ctx.getString(resId))
                    // Removing attachCallback ends the listening started by ClickDispatcher's pump
                    // branch after one message-22 answer.
                    AppState.getDroneController()?.removeListener(owner.attachCallback)
                }
            }
        }
    }
}
