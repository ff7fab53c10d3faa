/*
 * Runs a four-channel stick calibration inside a step popup. inflateBinding builds a
 * ControlPanelBinding from the inflated layout. reset, called from onReady and again on a dismiss
 * at step 6, re-centres the channel list, redraws, and sends command packet 3 when a current drone
 * exists. items holds the four ChannelInfo entries that refreshViews turns into percentage labels
 * and two cross positions. reset, allowBack and allowDismiss share calibStep and showing: step 6
 * changes what back and dismiss do, and showing decides whether a dismiss becomes a confirm step.
 */
package app.calibration

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import app.blocks.AppState
import app.common.LazyFactory
import common.StepObserver
import app.ui.binding.ControlPanelBinding
import app.view.ViewProvider
import com.ixdenix.ags.ui.widget.CrossView
import com.ixdenix.ags.ui.widget.CrossWheelView
import java.util.ArrayList

/**
 * Every use of stepBinding here casts it to ControlPanelBinding with !!, so it must hold the
 * binding from inflateBinding before reset, refreshViews or onContentCreated run.
 */
class ShowCalibDialog(context: Context,
                      val title: String
) : BaseStepPopup(context) {

    /**
     * Each time the popup reports ready, calibration starts over from the centred state, and
     * command packet 3 is sent again.
     */
    override fun onReady() {
        reset()
    }

    override fun inflateBinding(inflater: LayoutInflater, parent: FrameLayout): ViewProvider {
        // The layout is inflated without attaching and then added to parent by hand. The add comes
        // before any lookup, so the view is already in parent if a lookup below throws.
        val view = inflater.inflate(2131558710, parent, false)
        parent!!.addView(view)
        // i always holds the ID of the lookup in progress, so a failed check lets the exception
        // name the missing resource. Lookups run in a fixed order, and the first missing ID is the
        // one reported.
        var i = 2131362104
        // The two FrameLayouts here and the two ImageViews further down are only checked for
        // presence; they are not passed to ControlPanelBinding.
        if (ViewBindings.findChildViewById<FrameLayout>(view, i) != null) {
            i = 2131362125
            if (ViewBindings.findChildViewById<FrameLayout>(view, i) != null) {
                i = 2131362267
                val confirmButton = ViewBindings.findChildViewById<TextView>(view, i)
                if (confirmButton != null) {
                    i = 2131362269
                    val nextButton = ViewBindings.findChildViewById<TextView>(view, i)
                    if (nextButton != null) {
                        i = 2131362530
                        val bottomCrossView = ViewBindings.findChildViewById<CrossView>(view, i)
                        if (bottomCrossView != null) {
                            i = 2131362919
                            if (ViewBindings.findChildViewById<ImageView>(view, i) != null) {
                                i = 2131362920
                                if (ViewBindings.findChildViewById<ImageView>(view, i) != null) {
                                    i = 2131362921
                                    val topCrossTangent = ViewBindings.findChildViewById<TextView>(view, i)
                                    if (topCrossTangent != null) {
                                        i = 2131362922
                                        val topCrossTangentText = ViewBindings.findChildViewById<TextView>(view, i)
                                        if (topCrossTangentText != null) {
                                            i = 2131362938
                                            val topCrossCotangent = ViewBindings.findChildViewById<TextView>(view, i)
                                            if (topCrossCotangent != null) {
                                                i = 2131362939
                                                val topCrossCotangentText = ViewBindings.findChildViewById<TextView>(view, i)
                                                if (topCrossCotangentText != null) {
                                                    i = 2131362940
                                                    val topCrossLeftText = ViewBindings.findChildViewById<TextView>(view, i)
                                                    if (topCrossLeftText != null) {
                                                        i = 2131362941
                                                        val topCrossRightText = ViewBindings.findChildViewById<TextView>(view, i)
                                                        if (topCrossRightText != null) {
                                                            i = 2131362942
                                                            val bottomCrossTangent = ViewBindings.findChildViewById<TextView>(view, i)
                                                            if (bottomCrossTangent != null) {
                                                                i = 2131362943
                                                                val bottomCrossTangentText = ViewBindings.findChildViewById<TextView>(view, i)
                                                                if (bottomCrossTangentText != null) {
                                                                    i = 2131362944
                                                                    val bottomCrossCotangent = ViewBindings.findChildViewById<TextView>(view, i)
                                                                    if (bottomCrossCotangent != null) {
                                                                        i = 2131362945
                                                                        val bottomCrossCotangentText = ViewBindings.findChildViewById<TextView>(view, i)
                                                                        if (bottomCrossCotangentText != null) {
                                                                            i = 2131362975
                                                                            val topCrossView = ViewBindings.findChildViewById<CrossView>(view, i)
                                                                            if (topCrossView != null) {
                                                                                i = 2131363274
                                                                                val bottomWheelView = ViewBindings.findChildViewById<CrossWheelView>(view, i)
                                                                                if (bottomWheelView != null) {
                                                                                    i = 2131363275
                                                                                    val topWheelView = ViewBindings.findChildViewById<CrossWheelView>(view, i)
                                                                                    if (topWheelView != null) {
                                                                                        // The root must be a LinearLayout or this cast
                                                                                        // throws ClassCastException. The sixteen child views
                                                                                        // go in lookup order, skipping the four
                                                                                        // presence-only ones.
                                                                                        return ControlPanelBinding(view as LinearLayout, confirmButton,
                                                                                                nextButton, bottomCrossView, topCrossTangent,
                                                                                                topCrossTangentText, topCrossCotangent,
                                                                                                topCrossCotangentText, topCrossLeftText,
                                                                                                topCrossRightText, bottomCrossTangent,
                                                                                                bottomCrossTangentText, bottomCrossCotangent,
                                                                                                bottomCrossCotangentText, topCrossView,
                                                                                                bottomWheelView, topWheelView)
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null; getResourceName turns the ID left in i into
        // a readable name for the message.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(i))
    }

    /**
     * Always four entries, filled in init. refreshViews indexes items[0] to items[3] directly, so
     * the list must keep at least four. A width of 150 is the centre, and each 50 away from it is
     * one full share.
     */
    val items: ArrayList<ChannelInfo>


    /**
     * Set true by reset and cleared by onDismiss, allowBack and a blocked dismiss. allowDismiss
     * uses it to choose between opening the confirm step and letting the dismiss through.
     */
    var showing = false


    /**
     * Channel values are reset before refreshViews so the views redraw centred. Packet 3 goes out
     * only when AppState has a current drone state, but the UI reset happens either way. It ends
     * at calibStep 3, so back and dismiss then take their non-step-6 branches.
     */
    fun reset() {
        showing = true
        for (info in items) {
            info.count = 0
            info.width = 150
            info.state = 1
        }

        refreshViews()
        AppState.getCurrentDroneState()?.let {
            val protocol = it.commandSender
            protocol.sendBytes(protocol.commandBuilder.buildCommandPacket(3.toByte(), 0))
        }
        (stepBinding!! as ControlPanelBinding).subtitleText.visibility = View.GONE

        showTooltip((stepBinding!! as ControlPanelBinding).titleText, 2132018563)
        showLeftOnly()
        calibStep = 3
        setLeftText(LazyFactory.getString(this, 2132017377))
    }

    /**
     * Shows the channels as [items] hold them: stick n's share of its travel, (width - 150) / 50,
     * on its two labels (negative share first) and the sticks' positions on the two crosses. After
     * reset every width is 150, the centre: each label shows 0% and both crosses are centred.
     */
    fun refreshViews() {
        val binding = stepBinding!! as ControlPanelBinding
        val labels = arrayOf(binding.minText, binding.maxText, binding.stepText, binding.startText,
                binding.endText, binding.labelText, binding.hintText, binding.noteText)
        // Worked example: width 100 gives (100 - 150) / 50 = -1.0 and width 175 gives 0.5. The
        // 50.0f divisor keeps the result in floating point. Widths outside 100 to 200 give shares
        // beyond ±1, and nothing here clamps them.
        val shares = FloatArray(4) { (items[it].width - 150) / 50.0f }
        for (i in 0 until 4) {
            val share = shares[i]
            // A share of exactly 0 takes the else branch, so both labels read 0%. toInt truncates,
            // so a share of -0.333 shows 33%.
            if (share < 0.0f) {
                labels[i * 2].text = "%d%%".format((-share * 100).toInt())
                labels[i * 2 + 1].text = "0%"
            } else {
                labels[i * 2 + 1].text = "%d%%".format((share * 100).toInt())
                labels[i * 2].text = "0%"
            }
        }
        // Channel 1 moves the first cross horizontally and channel 0 moves it vertically; channels
        // 3 and 2 do the same for the second cross. invalidate makes each cross redraw at its new
        // position.
        binding.crossView.posX = shares[1]
        binding.crossView.posY = shares[0]
        binding.crossView.invalidate()
        binding.crossView2.posX = shares[3]
        binding.crossView2.posY = shares[2]
        binding.crossView2.invalidate()
    }

    override fun onDismiss() {
        super.onDismiss()
        showing = false
    }

    /**
     * Back is always allowed. Outside step 6 it first sends framed command 4 with argument 1 to
     * the current drone, if there is one, and clears showing. At step 6 nothing is sent.
     */
    override fun allowBack(): Boolean {
        if (calibStep != 6) {
            AppState.getCurrentDroneState()?.let {
                val protocol = it.commandSender
                protocol.sendFramed(4, protocol.commandBuilder.buildCommandPacket(4.toByte(), 1))
            }
            showing = false
            return true
        }

        return true
    }

    /**
     * Returning false keeps the popup open. Outside step 6, a dismiss while showing sends framed
     * command 4 with argument 0 and opens the confirm step; a later dismiss, with showing now
     * false, returns true and closes. At step 6 the popup stays open, and reset sets showing true
     * and calibStep back to 3.
     */
    override fun allowDismiss(): Boolean {
        if (calibStep != 6) {
            if (showing) {
                AppState.getCurrentDroneState()?.let {
                    val protocol = it.commandSender
                    protocol.sendFramed(4, protocol.commandBuilder.buildCommandPacket(4.toByte(), 0))
                }
                showing = false

                showConfirmStep(this)
                // Cleared again after showConfirmStep returns, so showing is false here whatever
                // that call did to it.
                showing = false
                return false
            }
            return true
        }
        // 第6步时重新开始校准
        reset()
        return false
    }

    override fun onContentCreated(contentView: View) {
        super.onContentCreated(contentView)
        setTitle(LazyFactory.getString(this, 2132017201))
        showTooltip((stepBinding!! as ControlPanelBinding).titleText, 2132017205)

        observe(AppState.droneData, StepObserver(28, this))
    }

    /**
     * Fills items with the same centred values that reset restores, so the list is complete before
     * any other method reads it.
     */
    init {
        items = ArrayList(4)
        for (i in 0 until 4) {
            val info = ChannelInfo()
            info.count = 0
            info.state = 1
            info.width = 150
            items.add(info)
        }
    }
}
