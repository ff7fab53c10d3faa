/*
 * This Transformer has two modes chosen by kind. Kind 0 takes a SpanCache and, for each RecordKey
 * in its spanMap, makes the top panel, the bottom panel or both visible. Any other kind takes a
 * ScoreCalculator and copies six scores into the page's pump and cent bounds. It then writes those
 * bounds into the labels and moves the sliders to (value - 1000) / 10. These stored bounds are the
 * base values PumpValueAdjustListener steps from. Both modes return Unit.
 */
package app.calibration

import android.util.Log
import android.view.View
import androidx.core.util.forEach
import app.blocks.SpanCache
import app.core.RecordKey
import app.core.ScoreCalculator
import app.functions.Transformer
import app.fling.LogHelper
import app.ui.binding.SliderPanelBinding

class PumpValueUpdater(private val owner: PumpSettingsFragment, private val kind: Int): Transformer {
    override operator fun invoke(arg: Any?): Any? = when (kind) {
        0 -> {
            // A null arg or a null spanMap skips the loop, and the mode only returns Unit.
            val spanMap = (arg as SpanCache?)?.spanMap
            spanMap?.run {
                forEach { _, value ->
                    (value as RecordKey).run {
                        Log.i("huao","PopupPumpCentPWMSet idList: value.devType: ${category} value.devNum: ${kind}")
                        // Inside run, category and kind are the record's Short properties, not
                        // this updater's kind. Category 14 with kind 1 shows only the top panel,
                        // kind 2 shows only the bottom panel, and other kinds show neither. Any
                        // other category shows both. Panels are only made visible here, never
                        // hidden.
                        if (category == 14.toShort()) {
                            if (kind == 1.toShort()) {
                                (owner.stepBinding as SliderPanelBinding).topPanel.visibility = View.VISIBLE
                            } else if ( kind == 2.toShort()) {
                                (owner.stepBinding as SliderPanelBinding).bottomPanel.visibility = View.VISIBLE
                            }
                        } else {
                            (owner.stepBinding as SliderPanelBinding).topPanel.visibility = View.VISIBLE
                            (owner.stepBinding as SliderPanelBinding).bottomPanel.visibility = View.VISIBLE
                        }
                    }
                }
            }
            Unit
        }
        else -> {
            val scoreCalculator = arg as ScoreCalculator?
            owner.pump1Min = scoreCalculator!!.scoreAt(31).toInt()
            owner.pump1Max = scoreCalculator!!.scoreAt(55).toInt()
            LogHelper.appendAndPrint(StringBuilder("pump1ValueMin:::").append(owner.pump1Min).append(" pump1ValueMax:::"), owner.pump1Max, "huao")
            (owner.stepBinding as SliderPanelBinding).labelThree.setText("${owner.pump1Min}")
            (owner.stepBinding as SliderPanelBinding).labelFour.setText(String.format("%d", ( owner.pump1Max)))
            Log.v("huao","binding.progressValue2:::${(owner.stepBinding as SliderPanelBinding).labelFour.text}")
            (owner.stepBinding as SliderPanelBinding).sliderFive.setProgress((owner.pump1Min - 1000) / 10)
            (owner.stepBinding as SliderPanelBinding).sliderSix.setProgress((owner.pump1Max - 1000) / 10)

            // Scores 32 and 56 feed pump2. The min is shown by labelSix/sliderFour and the max by
            // labelFive/sliderThree.
            owner.pump2Min =  scoreCalculator!!.scoreAt(32).toInt()
            owner.pump2Max =  scoreCalculator!!.scoreAt(56).toInt()
            LogHelper.appendAndPrint(StringBuilder("pump2ValueMin:::").append(owner.pump2Min).append(" pump2ValueMax:::"), owner.pump2Max, "huao")
            (owner.stepBinding as SliderPanelBinding).labelSix.setText("${owner.pump2Min}")
            (owner.stepBinding as SliderPanelBinding).labelFive.setText("${owner.pump2Max}")
            (owner.stepBinding as SliderPanelBinding).sliderFour.setProgress((owner.pump2Min - 1000) / 10)
            (owner.stepBinding as SliderPanelBinding).sliderThree.setProgress((owner.pump2Max - 1000) / 10)

            // Scores 81 and 82 feed centMin and centMax, which are shown by labelTwo/sliderTwo and
            // labelOne/sliderOne.
            owner.centMin =  scoreCalculator!!.scoreAt(81).toInt()
            owner.centMax =  scoreCalculator!!.scoreAt(82).toInt()
            LogHelper.appendAndPrint(StringBuilder("centValueMin:::").append(owner.centMin).append(" centValueMax:::"), owner.centMax, "huao")
            (owner.stepBinding as SliderPanelBinding).labelTwo.setText("${owner.centMin}")
            (owner.stepBinding as SliderPanelBinding).labelOne.setText("${owner.centMax}")
            (owner.stepBinding as SliderPanelBinding).sliderTwo.setProgress((owner.centMin - 1000) / 10)
            (owner.stepBinding as SliderPanelBinding).sliderOne.setProgress((owner.centMax - 1000) / 10)
            Unit
        }
    }
}
