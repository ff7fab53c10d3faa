/*
 * A card popup whose switches show and edit the flag bits of parameter 62 for the current drone
 * state. onContentCreated builds binding and gives two switches a FlagSwitchListener. onShow,
 * which reads that binding, sets each switch's visibility from AppState readiness and keeps it in
 * step with signalP and signalO. Each scoreData update decodes bits 0 to 2 into flag0 to flag2 and
 * sets the switches and labels from them. Switch toggles go back through the listener, which
 * rebuilds the mask from these stored flags.
 */
package app.model

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import app.blocks.AppState
import app.popup.BaseCardPopup
import app.service.client.AppLogItemBinding
import views.ViewFinder
import com.ixdenix.ags.R

class SettingsFragment(context: Context) : BaseCardPopup(context) {

    /**
     * lateinit, so any access before onContentCreated assigns it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: AppLogItemBinding
    /**
     * flag0 to flag2 mirror bits 0, 1 and 2 of parameter 62. flag2 is only updated from scoreData,
     * and the listener passes it through unchanged.
     */
    var flag0 = false
    var flag1 = false
    var flag2 = false

    override fun onShow() {
        super.onShow()
        (binding.switchThird as SwitchCompat).visibility = if (AppState.isReadyToFly()) View.VISIBLE else View.GONE
        (binding.switchFirst as SwitchCompat).visibility = if (AppState.isPumpReady()) View.VISIBLE else View.GONE
        (binding.switchSecond as SwitchCompat).visibility = if (AppState.isPumpReady()) View.VISIBLE else View.GONE

        // Each observer recomputes visibility when its source changes. switchFirst and
        // switchSecond are shown only while signalP's status is 1, and switchThird only while
        // signalO's status is 1. A null value or status hides them.
        observe(AppState.signalP) {
            (binding.switchFirst as SwitchCompat).visibility =
                if (AppState.signalP.value?.status?.toInt() == 1) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            (binding.switchSecond as SwitchCompat).visibility =
                if (AppState.signalP.value?.status?.toInt() == 1) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
        }

        observe(AppState.signalO) {
            (binding.switchThird as SwitchCompat).visibility =
                if (AppState.signalO.value?.status?.toInt() == 1) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
        }

        observe(AppState.scoreData) { source ->
            val flags = (source as app.core.ScoreCalculator).scoreAt(62).toInt()
            flag0 = (flags and 1) == 1
            flag1 = (flags and 2) != 0
            flag2 = (flags and 4) != 0
            (binding.switchFirst as SwitchCompat).isChecked = flag1
            (binding.switchThird as SwitchCompat).isChecked = flag0
            (binding.labelFirst as TextView).setTextColor(
                if (flag1) context.resources.getColor(R.color.cai_text_white)
                else context.resources.getColor(R.color.cai_bg_light_blue)
            )
            (binding.labelSecond as TextView).setTextColor(
                if (flag0) context.resources.getColor(R.color.cai_text_white)
                else context.resources.getColor(R.color.cai_bg_light_blue)
            )
        }
    }

    override fun onContentCreated(content: View) {
        super.onContentCreated(content)
        // The binding is built by hand; the first missing child view aborts with its resource name.
        var id = 2131362471
        if ((ViewFinder.findChildViewById(content, 2131362471) as ImageView?) != null) {
            id = 2131362474
            if ((ViewFinder.findChildViewById(content, 2131362474) as ImageView?) != null) {
                id = 2131362475
                if ((ViewFinder.findChildViewById(content, 2131362475) as ImageView?) != null) {
                    id = 2131363129
                    val firstSwitch = ViewFinder.findChildViewById(content, 2131363129) as SwitchCompat?
                    if (firstSwitch != null) {
                        id = 2131363130
                        val secondSwitch = ViewFinder.findChildViewById(content, 2131363130) as SwitchCompat?
                        if (secondSwitch != null) {
                            id = 2131363131
                            val thirdSwitch = ViewFinder.findChildViewById(content, 2131363131) as SwitchCompat?
                            if (thirdSwitch != null) {
                                id = 2131363232
                                if ((ViewFinder.findChildViewById(content, 2131363232) as TextView?) != null) {
                                    id = 2131363240
                                    val firstLabel = ViewFinder.findChildViewById(content, 2131363240) as TextView?
                                    if (firstLabel != null) {
                                        id = 2131363241
                                        val secondLabel = ViewFinder.findChildViewById(content, 2131363241) as TextView?
                                        if (secondLabel != null) {
                                            // Only the three switches and two labels are kept;
                                            // both listeners below take this popup as owner, so
                                            // they write into its flags.
                                            binding = AppLogItemBinding(
                                                content as LinearLayout, firstSwitch, secondSwitch, thirdSwitch,
                                                firstLabel, secondLabel, 2
                                            )
                                            // firstSwitch drives flag1 (bit 1) and switchThird
                                            // drives flag0 (bit 0).
                                            firstSwitch.setOnCheckedChangeListener(FlagSwitchListener(this, 0))
                                            (binding.switchThird as SwitchCompat).setOnCheckedChangeListener(FlagSwitchListener(this, 1))
                                            return
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when any lookup above returned null; id still names that child.
        val resourceName = content.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
