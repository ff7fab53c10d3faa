/*
 * Formats MPAndroidChart labels for the pump charts in one of three ways, chosen by kind. Kind 0
 * turns a point into its sample's flow, kind 1 turns an x-axis value into an rpm(pwm) label, and
 * kind 2 formats plain values with a DecimalFormat. The source field holds the LinePumpView for
 * kinds 0 and 1 and the DecimalFormat for kind 2, so each public constructor sets both fields
 * together. Kinds 0 and 1 read the Accumulator samples on the owner's chartData, so that list must
 * be filled, in axis-entry order, before the chart draws.
 */
package app.calibration

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.formatter.ValueFormatter
import app.map2.ViewUtils
import text.CharRepeater
import java.text.DecimalFormat

// kind 0: flow labels, kind 1: RPM(PWM) axis labels, kind 2: fixed decimal places
class ChartAxisFormatter private constructor(
    val kind: Int,
    var source: Any?
) : ValueFormatter() {

    constructor(owner: LinePumpView, kind: Int) : this(kind, owner)

    /**
     * Kind is fixed at 2 and the null source is replaced at once, so getFormattedValue always
     * finds a DecimalFormat.
     */
    constructor(decimalPlaces: Int) : this(2, null) {
        setDecimalPlaces(decimalPlaces)
    }

    override fun getFormattedValue(plotPercent: Float): String {
        return when (kind) {
            2 -> (source as DecimalFormat).format(plotPercent.toDouble())
            else -> super.getFormattedValue(plotPercent)
        }
    }

    override fun getAxisLabel(plotPercent: Float, chartItem: AxisBase?): String {
        return when (kind) {
            0 -> {
                if (chartItem == null) {
                    return plotPercent.toString()
                }
                // The axis value is mapped back to a sample by its position among the axis's
                // current entries, so label k shows samples[k].
                val index = chartItem.mEntries.toList().indexOf(plotPercent)
                ViewUtils.formatFloat(((source as LinePumpView).chartData as Accumulator).samples[index].flow, 2)
            }
            1 -> {
                if (chartItem == null) {
                    return plotPercent.toString()
                }
                val index = chartItem.mEntries.toList().indexOf(plotPercent)
                // Position 0 holds the zero sample that PumpDataHandler puts at the front of the
                // list, so it gets an empty label.
                if (index == 0) {
                    ""
                } else {
                    val owner = source as LinePumpView
                    CharRepeater.formatPair(
                        StringBuilder().append((owner.chartData as Accumulator).samples[index].rpm).append('('),
                        (owner.chartData as Accumulator).samples[index].pwm,
                        ')'
                    )
                }
            }
            else -> super.getAxisLabel(plotPercent, chartItem)
        }
    }

    override fun getPointLabel(point: Entry?): String {
        return when (kind) {
            0 -> {
                if (point == null) {
                    return super.getPointLabel(point)
                }
                val snapshot = point.data as PumpSnapshot
                val flow = snapshot.flow
                val index = snapshot.index
                // This compares the snapshot's own index field, not its list position. Index 0 and
                // the last position show flow alone, and the rest append kp in parentheses.
                if (index == 0) {
                    ViewUtils.formatFloat(flow, 2)
                } else if (index == ((source as LinePumpView).chartData as Accumulator).samples.size - 1) {
                    ViewUtils.formatFloat(flow, 2)
                } else {
                    ViewUtils.formatFloat(flow, 2) + "(" + ViewUtils.formatFloat(snapshot.kp, 2) + ")"
                }
            }
            else -> super.getPointLabel(point)
        }
    }

    /**
     * For count 3 the loop builds ".000", giving "###,###,###,##0.000". A count of 0 or less adds
     * nothing and leaves grouped whole numbers.
     */
    fun setDecimalPlaces(count: Int) {
        val pattern = StringBuffer()
        var index = 0
        while (index < count) {
            if (index == 0) {
                pattern.append(".")
            }
            pattern.append("0")
            index++
        }
        source = DecimalFormat("###,###,###,##0" + pattern.toString())
    }
}
