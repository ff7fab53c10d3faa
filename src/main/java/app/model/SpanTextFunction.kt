/*
 * Refreshes status labels of the settings popup, with the branch chosen by type. Type 0 takes a
 * ScoreCalculator and writes labelText. Any other type takes an ImuInfo and writes titleText,
 * valueText, unitText and the payload icon. Each label has the form label(value), with only the
 * value coloured through a ForegroundColorSpan. Both branches also read shared AppState values:
 * radarData, plus rtkState and configState in the second branch.
 */
package app.model

import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.widget.ImageView
import android.widget.TextView
import app.blocks.AppState
import app.core.ImuInfo
import app.core.RadarInfo
import app.core.RtkInfo
import app.core.ScoreCalculator
import app.breakpoint.PumpUtils
import androidx.core.content.ContextCompat
import com.ixdenix.ags.R
import popup.PopupStrings

class SpanTextFunction(
    val owner: SettingsPopup,
    val type: Int
) : (Any?) -> Any? {

    /**
     * arg must match the branch's type or the cast throws. A null ImuInfo leaves every view
     * unchanged. Both branches return Unit.
     */
    override fun invoke(arg: Any?): Any? {
        when (type) {
            0 -> {
                val system: String
                val configState = arg as ScoreCalculator
                val userState = AppState.radarData.value
                // Keeps bit 1 of score 62. For example, 6 and 2 gives 2 (open text), and 5 and 2
                // gives 0 (close text).
                val configState2 = configState.scoreAt(62).toInt() and 2
                // Without radar data, the system string is shown regardless of the bit.
                system = if (userState == null) {
                    PopupStrings.get(owner, R.string.app_system)
                } else {
                    if (configState2 == 2) owner.openText else owner.closeText
                }
                val spannable = SpannableString("${owner.hint}($system)")
                // Colors only the text between the parentheses. With a 4-character hint and a
                // 2-character state, the span runs from 5 to 7, skipping both parentheses.
                spannable.setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(owner.context, R.color.base_color_black_100)),
                    owner.hint.length + 1,
                    owner.hint.length + 1 + system.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                owner.binding!!.labelText.text = spannable
                owner.binding!!.labelText.movementMethod = LinkMovementMethod.getInstance()
                return Unit
            }

            else -> {
                (arg as ImuInfo?)?.let { imu ->
                    val title = PopupStrings.get(owner, R.string.app_title)
                    val subtitle = PopupStrings.get(owner, R.string.app_fix_status)
                    val unit = PopupStrings.get(owner, R.string.app_rtk_status)
                    val hint = PopupStrings.get(owner, R.string.app_hint)
                    // One icon when RTK status is 1; the other for any other status, or when no
                    // RTK info exists.
                    if ((AppState.rtkState.value as RtkInfo?)?.status?.toInt() == 1) (owner.binding!!.payload as ImageView).setImageResource(2131231361) else (owner.binding!!.payload as ImageView).setImageResource(2131231351)
                    val config = AppState.configState.value as ScoreCalculator?
                    val rtkEnabled = AppState.radarData.value as RadarInfo?
                    val fixStatus = if (imu.fixQuality == 1) "${imu.numSats}%" else "${imu.velX}V"
                    val hSpeed = imu.seqH.toString()
                    // Score 92 equal to 1 gives open text, any other value gives close text, and
                    // missing config gives the system string.
                    val functionStatus = if (config == null) PopupStrings.get(owner, R.string.app_system) else if (config.scoreAt(92).toInt() == 1) owner.openText else owner.closeText
                    if (rtkEnabled == null) PopupStrings.get(owner, R.string.app_system)
                    // Label of the third line: the hint string when connected, otherwise the RTK
                    // status string.
                    val functionStatus2 = if (PumpUtils.isConnected()) hint else unit
                    // Same layout as branch 0. For example, a 5-character title with "12%" colors
                    // indexes 6 to 9.
                    val spannable = SpannableString("$title($fixStatus)")
                    spannable.setSpan(
                        ForegroundColorSpan(ContextCompat.getColor(owner.context, R.color.base_color_black_100)),
                        title.length + 1,
                        title.length + 1 + fixStatus.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    owner.binding!!.titleText.text = spannable
                    owner.binding!!.titleText.movementMethod = LinkMovementMethod.getInstance()
                    val spannable2 = SpannableString("$subtitle($hSpeed)")
                    spannable2.setSpan(
                        ForegroundColorSpan(ContextCompat.getColor(owner.context, R.color.base_color_black_100)),
                        subtitle.length + 1,
                        subtitle.length + 1 + hSpeed.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    owner.binding!!.valueText.text = spannable2
                    owner.binding!!.valueText.movementMethod = LinkMovementMethod.getInstance()
                    // functionStatus2 is the uncolored label, and functionStatus is the colored
                    // value inside the parentheses.
                    val spannable3 = SpannableString("$functionStatus2($functionStatus)")
                    spannable3.setSpan(
                        ForegroundColorSpan(ContextCompat.getColor(owner.context, R.color.base_color_black_100)),
                        functionStatus2.length + 1,
                        functionStatus2.length + 1 + functionStatus.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    (owner.binding!!.unitText as TextView).text = spannable3
                    (owner.binding!!.unitText as TextView).movementMethod = LinkMovementMethod.getInstance()
                }
                return Unit
            }
        }
    }
}
