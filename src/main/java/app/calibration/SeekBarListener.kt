/*
 * Handles drags on the six limit sliders: while a slider moves, it writes the mapped value on that
 * slider's label. When the drag ends, it either sends the value as a speed parameter on the
 * current drone state or moves the slider back. Indices 0 to 2 act as minimums, sent only if not
 * above the matching max field of PumpSettingsFragment. Indices 3 to 5 act as maximums, sent only
 * if not below the matching min field.
 */
package app.calibration

import android.util.Log
import android.widget.SeekBar
import app.blocks.AppState
import app.fling.LogHelper
import app.ui.binding.SliderPanelBinding

/**
 * Shared listener for the six min/max sliders; [index] selects which slider it serves.
 * Slider positions map to values starting at 1000 in steps of 10.
 */
internal class SeekBarListener(
    private val owner: PumpSettingsFragment,
    private val index: Int,
) : SeekBar.OnSeekBarChangeListener {

    /**
     * onStopTrackingTouch uses this value, not its seekBar argument; it starts at 0 and changes
     * only when onProgressChanged runs.
     */
    private var progress = 0

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // Every branch applies the same mapping and differs only in the label: 0 writes
        // labelThree, 1 labelSix, 2 labelTwo, 3 labelFour, 4 labelFive and any other index
        // labelOne. Position 37 shows 1370. fromUser is ignored, so setProgress calls from
        // onStopTrackingTouch also refresh the label.
        when (index) {
            0 -> {
                this.progress = progress
                val value = (this.progress * 10) + 1000
                ((owner.stepBinding as SliderPanelBinding).labelThree).text = value.toString()
                Log.d("SeekBar", "Progress: $progress")
            }

            1 -> {
                this.progress = progress
                val value = (this.progress * 10) + 1000
                ((owner.stepBinding as SliderPanelBinding).labelSix).text = value.toString()
                Log.d("SeekBar", "Progress: $progress")
            }

            2 -> {
                this.progress = progress
                val value = (this.progress * 10) + 1000
                ((owner.stepBinding as SliderPanelBinding).labelTwo).text = value.toString()
                Log.d("SeekBar", "Progress: $progress")
            }

            3 -> {
                this.progress = progress
                val value = (this.progress * 10) + 1000
                ((owner.stepBinding as SliderPanelBinding).labelFour).text = value.toString()
                Log.d("SeekBar", "Progress: $progress")
            }

            4 -> {
                this.progress = progress
                val value = (this.progress * 10) + 1000
                ((owner.stepBinding as SliderPanelBinding).labelFive).text = value.toString()
                Log.d("SeekBar", "Progress: $progress")
            }

            else -> {
                this.progress = progress
                val value = (this.progress * 10) + 1000
                ((owner.stepBinding as SliderPanelBinding).labelOne).text = value.toString()
                Log.d("SeekBar", "Progress: $progress")
            }
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        // All branches log the same message, so the index makes no difference here.
        when (index) {
            0 -> {
                Log.d("SeekBar", "Start tracking touch")
            }

            1 -> {
                Log.d("SeekBar", "Start tracking touch")
            }

            2 -> {
                Log.d("SeekBar", "Start tracking touch")
            }

            3 -> {
                Log.d("SeekBar", "Start tracking touch")
            }

            4 -> {
                Log.d("SeekBar", "Start tracking touch")
            }

            else -> {
                Log.d("SeekBar", "Start tracking touch")
            }
        }
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        when (index) {
            0 -> {
                LogHelper.logProgress(StringBuilder("Stop tracking pump1SeekBar:"), this.progress, "SeekBar")
                val newValue = (this.progress * 10) + 1000
                // Example: a value of 1500 with pump1Max at 1400 fails, so the slider moves to
                // (pump1Min - 1000) / 10, which is position 20 for a pump1Min of 1200. Integer
                // division drops the remainder, so 1205 also gives 20.
                if (newValue <= owner.pump1Max) {
                    // Parameter 31 takes the value; if there is no current drone state, nothing is
                    // sent and the slider stays where it was left.
                    AppState.getCurrentDroneState()?.setSpeedParams(31, newValue)
                } else {
                    (owner.stepBinding as SliderPanelBinding).sliderFive.setProgress((owner.pump1Min - 1000) / 10)
                    Log.d("SeekBar", "Min value cannot be greater than max value. Setting min to max.")
                }
            }

            1 -> {
                LogHelper.logProgress(StringBuilder("Stop tracking pump1SeekBar:"), this.progress, "SeekBar")
                val newValue = (this.progress * 10) + 1000
                if (newValue <= owner.pump2Max) {
                    AppState.getCurrentDroneState()?.setSpeedParams(32, newValue)
                } else {
                    (owner.stepBinding as SliderPanelBinding).sliderFour.setProgress((owner.pump2Min - 1000) / 10)
                    Log.d("SeekBar", "Min value cannot be greater than max value. Setting min to max.")
                }
            }

            2 -> {
                LogHelper.logProgress(StringBuilder("Stop tracking centSeekBar:"), this.progress, "SeekBar")
                val newValue = (this.progress * 10) + 1000
                // This is the same rule for the centrifuge minimum, checked against centMax and
                // sent as parameter 81.
                if (newValue <= owner.centMax) {
                    AppState.getCurrentDroneState()?.setSpeedParams(81, newValue)
                } else {
                    (owner.stepBinding as SliderPanelBinding).sliderTwo.setProgress((owner.centMin - 1000) / 10)
                    Log.d("SeekBar", " centMinSeekbar Min value cannot be greater than max value. Setting min to max.")
                }
            }

            3 -> {
                LogHelper.logProgress(StringBuilder("Stop tracking pump1SeekBar:"), this.progress, "SeekBar")
                val newValue = (this.progress * 10) + 1000
                // Max sliders use the opposite test: the value is sent only if it is at least the
                // matching min field. On failure the slider goes back to the position of the
                // matching max field, and unlike the min branches, nothing is logged.
                if (newValue >= owner.pump1Min) {
                    AppState.getCurrentDroneState()?.setSpeedParams(55, newValue)
                } else {
                    (owner.stepBinding as SliderPanelBinding).sliderSix.setProgress((owner.pump1Max - 1000) / 10)
                }
            }

            4 -> {
                LogHelper.logProgress(StringBuilder("Stop tracking pump1SeekBar:"), this.progress, "SeekBar")
                val newValue = (this.progress * 10) + 1000
                if (newValue >= owner.pump2Min) {
                    AppState.getCurrentDroneState()?.setSpeedParams(56, newValue)
                } else {
                    (owner.stepBinding as SliderPanelBinding).sliderThree.setProgress((owner.pump2Max - 1000) / 10)
                }
            }

            else -> {
                LogHelper.logProgress(StringBuilder("Stop tracking centSeekBar:"), this.progress, "SeekBar")
                val newValue = (this.progress * 10) + 1000
                // This sends the centrifuge maximum as parameter 82 when it is at least centMin;
                // the else branch catches any index other than 0 to 4, not only 5.
                if (newValue >= owner.centMin) {
                    AppState.getCurrentDroneState()?.setSpeedParams(82, newValue)
                } else {
                    (owner.stepBinding as SliderPanelBinding).sliderOne.setProgress((owner.centMax - 1000) / 10)
                }
            }
        }
    }
}
