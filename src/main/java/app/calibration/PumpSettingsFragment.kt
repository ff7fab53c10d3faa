/*
 * Builds the pump and centrifuge slider panel inside a timed calibration view and wires up its
 * controls. onContentCreated sets the title and subtitle, seeds the six slider labels and
 * subscribes to two AppState signals. It then gives each slider a SeekBarListener with its own
 * index and each of twelve icons a PumpValueAdjustListener with its own code. SeekBarListener
 * reads the six limit fields when a drag ends, to decide whether to send a slider's value or move
 * the slider back.
 */
package app.calibration

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.blocks.AppState
import app.ui.binding.SliderPanelBinding
import app.common.LazyFactory

class PumpSettingsFragment(client: Context) : TimedCalibView(client) {

    /**
     * The max fields bound what the min sliders may send, and the min fields bound the max
     * sliders; each starts at 0 until set.
     */
    var pump1Max: Int = 0

    var pump2Max: Int = 0

    var centMin: Int = 0

    var centMax: Int = 0

    var pump1Min: Int = 0

    var pump2Min: Int = 0

    override fun buildView(inflater: LayoutInflater, container: FrameLayout): SliderPanelBinding {
        // The view is inflated without attaching, so the next line adds it exactly once; the
        // binding is then built on this same root.
        val binding = inflater.inflate(org.gsignals.client.R.layout.slider_panel, container, false)
        container.addView(binding)
        return SliderPanelBinding.bind(binding)
    }

    override fun onContentCreated(rootView: View) {
        super.onContentCreated(rootView)
        setTitle(LazyFactory.getString(this, org.gsignals.client.R.string.notice_10))
        // This goes to the popup's title line through calibBinding, not to the slider panel's
        // views.
        subtitle = LazyFactory.getString(this, org.gsignals.client.R.string.notice_1)
        // This runs before any listener is attached, so the labels show the starting positions
        // even if no slider ever moves.
        bindSeekBars()
        // Both signals go through PumpValueUpdater, and the second argument tells them apart: the
        // devices on board (which panels show) and the parameter table (the pump and centrifuge
        // limits).
        observe(AppState.idList, PumpValueUpdater(this, 0))
        observe(AppState.scoreData, PumpValueUpdater(this, 1))
        // The cast relies on stepBinding holding the SliderPanelBinding built in buildView.
        // Indices 0 to 2 are checked as minimums and 3 to 5 as maximums by SeekBarListener.
        with((stepBinding as SliderPanelBinding)) {
            sliderFive.setOnSeekBarChangeListener(SeekBarListener(this@PumpSettingsFragment, 0))
            sliderFour.setOnSeekBarChangeListener(SeekBarListener(this@PumpSettingsFragment, 1))
            sliderTwo.setOnSeekBarChangeListener(SeekBarListener(this@PumpSettingsFragment, 2))
            sliderSix.setOnSeekBarChangeListener(SeekBarListener(this@PumpSettingsFragment, 3))
            sliderThree.setOnSeekBarChangeListener(SeekBarListener(this@PumpSettingsFragment, 4))
            sliderOne.setOnSeekBarChangeListener(SeekBarListener(this@PumpSettingsFragment, 5))
            // Each icon gets a distinct code from 0 to 11, and the codes do not follow the icon
            // order, so editing one changes which icon triggers which adjustment.
            iconSeven.setOnClickListener(PumpValueAdjustListener(this@PumpSettingsFragment, 0))
            iconEight.setOnClickListener(PumpValueAdjustListener(this@PumpSettingsFragment, 5))
            iconFive.setOnClickListener(PumpValueAdjustListener(this@PumpSettingsFragment, 6))
            iconSix.setOnClickListener(PumpValueAdjustListener(this@PumpSettingsFragment, 7))
            iconEleven.setOnClickListener(PumpValueAdjustListener(this@PumpSettingsFragment, 8))
            iconTwelve.setOnClickListener(PumpValueAdjustListener(this@PumpSettingsFragment, 9))
            iconNine.setOnClickListener(PumpValueAdjustListener(this@PumpSettingsFragment, 10))
            iconTen.setOnClickListener(PumpValueAdjustListener(this@PumpSettingsFragment, 11))
            iconThree.setOnClickListener(PumpValueAdjustListener(this@PumpSettingsFragment, 1))
            iconFour.setOnClickListener(PumpValueAdjustListener(this@PumpSettingsFragment, 2))
            iconOne.setOnClickListener(PumpValueAdjustListener(this@PumpSettingsFragment, 3))
            iconTwo.setOnClickListener(PumpValueAdjustListener(this@PumpSettingsFragment, 4))
        }
    }

    /** The notice under the popup's title (the panel's title line). */
    var subtitle: String
        get() = calibBinding!!.titleText.text.toString()
        set(value) {
            calibBinding!!.titleText.text = value
        }

    /**
     * Shows each slider's position on its label before the limits arrive, with the mapping the
     * sliders use (position 50 shows 1500): the same slider-to-label pairs as [SeekBarListener].
     */
    fun bindSeekBars() {
        with(stepBinding as SliderPanelBinding) {
            labelThree.text = (sliderFive.progress * 10 + 1000).toString()
            labelSix.text = (sliderFour.progress * 10 + 1000).toString()
            labelTwo.text = (sliderTwo.progress * 10 + 1000).toString()
            labelFour.text = (sliderSix.progress * 10 + 1000).toString()
            labelFive.text = (sliderThree.progress * 10 + 1000).toString()
            labelOne.text = (sliderOne.progress * 10 + 1000).toString()
        }
    }

    fun onDestroyView() {}

    /**
     * The three step callbacks are empty, so step timeouts, completions and errors leave this
     * panel unchanged.
     */
    override fun onStepTimeout(step: Int) {}

    override fun onStepDone(step: Int) {}

    override fun onStepError(step: Int) {}
}
