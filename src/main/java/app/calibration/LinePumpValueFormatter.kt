/*
 * Formats pump chart labels from the owner's Accumulator samples. Kind 1 labels x-axis values as
 * rpm(pwm). Kind 0 labels points with their flow and adds kp in brackets for inner points. Axis
 * labels find a sample through the value's position in the axis entries, so they depend on samples
 * following the same order as the chart.
 */
package app.calibration

import app.collections.ArrayExt
import app.map2.ViewUtils
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.formatter.ValueFormatter

class LinePumpValueFormatter(val owner: LinePumpView, val kind: Int): ValueFormatter() {


    override fun getAxisLabel(value: Float, axis: AxisBase?): String {
        return when (kind) {
            0 -> {
                if (axis != null) {
                    // The label is the flow of the sample at the same position as this axis value.
                    val xIndex = ArrayExt.asList(axis.mEntries).indexOf(value)
                    ViewUtils.formatFloat((owner.chartData as Accumulator).samples[xIndex].flow, 2)
                }
                else super.getAxisLabel(value, axis)
            }
            else -> {
                if (axis != null) {
                    val xIndex = ArrayExt.asList(axis.mEntries).indexOf(value)
                    // Position 0 is the zero origin snapshot, so its label is blank.
                    if (xIndex == 0)
                        ""
                    else {
                        val entry = (owner.chartData as Accumulator).samples[xIndex]
                        "${entry.rpm}(${entry.pwm})"
                    }
                }
                else super.getAxisLabel(value, axis)
            }
        }
    }


    override fun getPointLabel(entry: Entry?): String {
        return when (kind) {
            0 -> {
                return if (entry != null) {
                    val report = entry.data as PumpSnapshot
                    val flow = report.flow
                    // With seven samples, index 0 (the origin) and index 6 (the last) show flow
                    // alone, while an inner sample such as index 3 shows flow followed by kp in
                    // brackets.
                    when  (report.index) {
                        0 -> ViewUtils.formatFloat(flow, 2)
                        (owner.chartData as Accumulator).samples.size - 1 -> ViewUtils.formatFloat(flow, 2)
                        else -> "${ViewUtils.formatFloat(flow, 2)}(${
                            ViewUtils.formatFloat(
                                report.kp,
                                2
                            )
                        })"
                    }
                }
                else super.getPointLabel(entry)
            }
            else -> super.getPointLabel(entry)
        }
    }
}
