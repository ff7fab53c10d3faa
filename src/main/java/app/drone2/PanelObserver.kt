/*
 * Turns values from app-wide status feeds into changes on the StatusBarPanel it was built for.
 * Each instance is tied to one value shape by kind, which decides how onChanged casts the value
 * and which of owner.views it edits; a value of another type makes the cast throw. Besides the
 * views, it writes owner.timestamp, which lives on the owner and so lasts between calls, to
 * throttle the fix-quality refresh. It reads AppState.scoreCalculator and AppState.signalM as each
 * value arrives. Colour and status choices are handed back to owner helpers such as signalColor,
 * colorWarn, colorAlert, setTextTint and updateStatus.
 */
package app.drone2

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import app.blocks.AppState
import app.core.ByteTriple
import app.core.ImuInfo
import app.core.RtkInfo
import app.core.ScoreCalculator
import app.core.ShortBuffer
import app.common.Pair2
import app.map2.ViewUtils
import compat.ColorCompat as ColorUtils
import app.util.MiscUtils
import com.ixdenix.api.widget.SignalView

class PanelObserver(
    private val owner: StatusBarPanel,
    private val kind: Int,
) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (kind) {
            // Kind 0 is an ImuInfo update. The footer is enabled on every update, including those
            // that the one-second throttle below skips.
            0 -> {
                val info = value as ImuInfo
                val views = owner.views
                (views.footer as LinearLayout).setEnabled(true)
                val now = System.currentTimeMillis()
                // The quality text and icon are refreshed at most once per second
                if (now - owner.timestamp > 1000L) {
                    // The gap must be strictly over 1000 ms: after a refresh at 5000, an update at
                    // 6000 is skipped and one at 6001 refreshes. The timestamp advances before
                    // fixQuality is checked, so a fixQuality other than 0, 1 or 2 still uses up
                    // the second without changing the views.
                    owner.timestamp = now
                    val fixQuality = info.fixQuality
                    val qualityIcon = views.backgroundIcon as ImageView
                    val qualityText = views.detailText as TextView
                    // Fix qualities 0 and 2 are shown the same way: velX with one decimal inside a
                    // formatted string resource, with owner.signalColor colouring both the text
                    // and the icon.
                    when (fixQuality) {
                        0 -> {
                            qualityText.setText(
                                owner.requireContext().getString(2132019379, ViewUtils.formatFloat(info.velX, 1))
                            )
                            qualityText.setTextColor(owner.signalColor(info.velX))
                            qualityIcon.setColorFilter(owner.signalColor(info.velX))
                        }

                        2 -> {
                            qualityText.setText(
                                owner.requireContext().getString(2132019379, ViewUtils.formatFloat(info.velX, 1))
                            )
                            qualityText.setTextColor(owner.signalColor(info.velX))
                            qualityIcon.setColorFilter(owner.signalColor(info.velX))
                        }

                        1 -> {
                            val sats = info.numSats
                            // numSats is shown as a two-digit percentage. 7 gives "07%" and 100 is
                            // capped to "99%". Anything else outside 0..9 is printed as is, so -1
                            // gives "-1%".
                            val displaySat = when {
                                sats == 100 -> "99"
                                sats in 0..9 -> "0${info.numSats}"
                                else -> sats.toString()
                            }
                            qualityText.setText("$displaySat%")
                            val textSats = info.numSats
                            // The text colour tests -1 first, then at or below scoreAt(37), then
                            // above scoreAt(36), and otherwise takes the middle colour; with no
                            // calculator the -1 colour is used. If scoreAt(37) were 30 and
                            // scoreAt(36) were 70, a count of 25 would take the low colour, 80 the
                            // high one and 50 the middle one.
                            val autoScoreLive = AppState.scoreCalculator.value as ScoreCalculator?
                            val satColor = if (autoScoreLive != null) {
                                val highScore = autoScoreLive.scoreAt(36)
                                val lowScore = autoScoreLive.scoreAt(37)
                                when {
                                    textSats == -1 -> ColorUtils.getColor(owner.requireContext(), 2131099795)
                                    textSats.toFloat() <= lowScore -> ColorUtils.getColor(owner.requireContext(), 2131100513)
                                    textSats.toFloat() > highScore -> owner.colorWarn()
                                    else -> ColorUtils.getColor(owner.requireContext(), 2131100520)
                                }
                            } else {
                                ColorUtils.getColor(owner.requireContext(), 2131099795)
                            }
                            qualityText.setTextColor(satColor)
                            val iconSats = info.numSats
                            // The icon repeats the text's thresholds; only the above-high case
                            // differs, taking a colour resource instead of owner.colorWarn().
                            val iconScoreLive = AppState.scoreCalculator.value as ScoreCalculator?
                            val autoSatColor = if (iconScoreLive != null) {
                                val highScore = iconScoreLive.scoreAt(36)
                                val lowScore = iconScoreLive.scoreAt(37)
                                when {
                                    iconSats == -1 -> ColorUtils.getColor(owner.requireContext(), 2131099795)
                                    iconSats.toFloat() <= lowScore -> ColorUtils.getColor(owner.requireContext(), 2131100513)
                                    iconSats.toFloat() > highScore -> ColorUtils.getColor(owner.requireContext(), 2131100516)
                                    else -> ColorUtils.getColor(owner.requireContext(), 2131100520)
                                }
                            } else {
                                ColorUtils.getColor(owner.requireContext(), 2131099795)
                            }
                            qualityIcon.setColorFilter(autoSatColor)
                        }
                    }
                }
                // statusA is split into minutes and seconds: 125 gives "02:05", and 6000 gives
                // "100:00" because %02d only pads and never trims.
                val armedStr = String.format("%02d:%02d", info.statusA / 60, info.statusA % 60)
                (views.valueText as TextView).setText(armedStr)
                val mode = info.seqH.toString()
                // With no signalM value, owner.updateStatus sets the status from the mode.
                // Otherwise an RtkInfo status of 2 does the same, and any other status is drawn
                // here.
                if (AppState.signalM.value == null) {
                    owner.updateStatus(mode)
                } else {
                    val imu = AppState.signalM.value as RtkInfo?
                    if (imu != null) {
                        if (imu.status == 2.toByte()) {
                            owner.updateStatus(mode)
                        } else {
                            (views.nameText as TextView).setText(mode)
                            (views.avatarIcon as ImageView).setImageResource(2131231361)
                            // The four branches cover every pairing of locType 3 and dirType 2.
                            // When both hold, the text gets the warn tint and the icon a resource
                            // tint. When exactly one holds, both get the alert tint. When neither
                            // holds, the code falls back to owner.updateStatus.
                            val locType = imu.locType.toInt()
                            when {
                                locType == 3 && imu.dirType.toInt() == 2 -> {
                                    owner.setTextTint(owner.colorWarn())
                                    owner.setIconTint(ColorUtils.getColor(owner.requireContext(), 2131100516))
                                }

                                locType == 3 && imu.dirType.toInt() != 2 -> {
                                    owner.setIconTint(owner.colorAlert())
                                    owner.setTextTint(owner.colorAlert())
                                }

                                locType != 3 && imu.dirType.toInt() == 2 -> {
                                    owner.setIconTint(owner.colorAlert())
                                    owner.setTextTint(owner.colorAlert())
                                }

                                locType != 3 && imu.dirType.toInt() != 2 -> {
                                    owner.updateStatus(mode)
                                }
                            }
                        }
                    }
                }
                // The title shows the text MiscUtils.modeText gives for seqA; this runs on every
                // update, outside the throttle.
                val flyModeCustom = info.seqA
                val status = MiscUtils.modeText(owner.requireContext(), flyModeCustom)
                (views.titleText as TextView).setText(status)
            }

            1 -> {
                val triple = value as ByteTriple
            }

            // Kind 2 is a signal level as an Int, pushed into the SignalView and used to pick two
            // colours by range.
            2 -> {
                val intValue = value as Int
                val views = owner.views
                (views.signalView as SignalView).signal = intValue
                // -1 and 0..25 share the foreground colour but not the background: -1 takes the
                // same background as values outside -1..200. For example, 40 falls in 26..50 for
                // both colours, 120 in 51..200, and 250 in the else branch.
                val fore = when {
                    intValue == -1 -> ColorUtils.getColor(owner.requireContext(), 2131100513)
                    intValue in 0..25 -> ColorUtils.getColor(owner.requireContext(), 2131100513)
                    intValue in 26..50 -> ColorUtils.getColor(owner.requireContext(), 2131100520)
                    intValue in 51..200 -> ColorUtils.getColor(owner.requireContext(), 2131100517)
                    else -> ColorUtils.getColor(owner.requireContext(), 2131100513)
                }
                (views.signalView as SignalView).setForeColor(fore)
                val back = when {
                    intValue == -1 -> ColorUtils.getColor(owner.requireContext(), 2131099795)
                    intValue in 0..25 -> ColorUtils.getColor(owner.requireContext(), 2131100513)
                    intValue in 26..50 -> ColorUtils.getColor(owner.requireContext(), 2131100520)
                    intValue in 51..200 -> ColorUtils.getColor(owner.requireContext(), 2131100516)
                    else -> ColorUtils.getColor(owner.requireContext(), 2131099795)
                }
                (views.signalIcon as ImageView).setColorFilter(back)
            }

            3 -> {
                val buffer = value as ShortBuffer?
            }

            // Kind 4 passes the connection flag straight to owner.updateConnectState.
            4 -> {
                val connected = value as Boolean
                owner.updateConnectState(connected)
            }

            else -> {
                // Any other kind expects a nullable Pair2. Its second value picks the status icon
                // image (1 or 2), and its first value, as a number, picks the footer background
                // and the icon tint. A null pair or any other second value changes nothing.
                val pair = value as Pair2<*, *>?
                if (pair != null) {
                    val intValue = (pair.second as Number).toInt()
                    val views = owner.views
                    val thisValue = pair.first
                    when (intValue) {
                        1 -> {
                            (views.statusIcon as ImageView).setImageResource(2131231362)
                            // For image 1, a first value other than 1 or 2 swaps the icon image
                            // but leaves the earlier background and tint.
                            val intValue1 = (thisValue as Number).toInt()
                            val statusIcon = views.statusIcon as ImageView
                            val footer = views.footer as LinearLayout
                            when (intValue1) {
                                1 -> {
                                    footer.setBackgroundResource(2131230952)
                                    statusIcon.setColorFilter(ColorUtils.getColor(owner.requireContext(), 2131100544))
                                }

                                2 -> {
                                    footer.setBackgroundResource(2131230979)
                                    statusIcon.setColorFilter(ColorUtils.getColor(owner.requireContext(), 2131100225))
                                }
                            }
                        }

                        2 -> {
                            (views.statusIcon as ImageView).setImageResource(2131231345)
                            // For image 2, the icon is tinted before the inner when, so a first
                            // value other than 1 or 2 still ends with this tint; a first value of
                            // 1 applies the same colour again.
                            val iconColor = ColorUtils.getColor(owner.requireContext(), 2131100544)
                            val statusIcon = views.statusIcon as ImageView
                            statusIcon.setColorFilter(iconColor)
                            val intValue1 = (thisValue as Number).toInt()
                            val footer = views.footer as LinearLayout
                            when (intValue1) {
                                1 -> {
                                    footer.setBackgroundResource(2131230922)
                                    statusIcon.setColorFilter(ColorUtils.getColor(owner.requireContext(), 2131100544))
                                }

                                2 -> {
                                    footer.setBackgroundResource(2131230979)
                                    statusIcon.setColorFilter(ColorUtils.getColor(owner.requireContext(), 2131100476))
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
