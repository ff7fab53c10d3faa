/*
 * Handles one callback value for a LinePumpView in one of three ways, chosen by kind. Kind 0
 * forwards ByteArrayHolders to owner.store; kind 1 decodes a pump packet into the owner's
 * Accumulator and draws the flow points; other kinds put score 31 into the title. Kind 1 first
 * removes the handler stored on owner from the current drone state, so later drone data does not
 * redraw the chart. The decoded sample list is shared with ChartAxisFormatter, which reads the
 * same sorted list, with the zero sample in front, to build labels.
 */
package app.calibration

import android.graphics.Color
import android.util.Log
import constraint.ByteStreamReader
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import app.chart.Highlight
import app.ui.binding.ChartInfo2Binding
import app.common.LazyFactory
import app.core.ByteArrayHolder
import app.core.ScoreCalculator
import app.blocks.AppState
import java.math.RoundingMode

// kind 0 forwards received data, kind 1 draws the pump curve, other kinds show value 31
class PumpDataHandler(
    val owner: LinePumpView,
    val kind: Int
) : kotlin.jvm.internal.Lambda<Unit>(1), (Any?) -> Unit {

    /**
     * The expected type of o1 depends on kind: a ByteArrayHolder for kinds 0 and 1, a
     * ScoreCalculator otherwise.
     */
    override fun invoke(o1: Any?) {
        when (kind) {
            0 -> {
                // Values of any other type are ignored without error.
                if (o1 is ByteArrayHolder) {
                    owner.store.postValue(o1)
                }
            }
            1 -> {
                val observer = o1 as ByteArrayHolder
                AppState.getCurrentDroneState()?.removeListener(owner.handler as PumpDataHandler)

                // The packet holds five signed shorts, each divided by 100 into the Accumulator
                // fields, followed by six triples of unsigned shorts, 46 bytes in all. For
                // example, a header short of 1234 becomes 12.34.
                val reader = ByteStreamReader(0, observer.bytes.size, observer.bytes)
                val capture = owner.chartData as Accumulator
                // Clearing first keeps a repeated packet from adding to old samples.
                capture.samples.clear()
                capture.index = reader.readShort() / 100.0f
                capture.flow = reader.readShort() / 100.0f
                capture.rpm = reader.readShort() / 100.0f
                capture.pwm = reader.readShort() / 100.0f
                capture.kp = reader.readShort() / 100.0f
                // capture.index appears twice, so samples 0 and 1 share it and sample k otherwise
                // takes the kth entry.
                val values = listOf(
                    capture.index,
                    capture.index,
                    capture.flow,
                    capture.rpm,
                    capture.pwm,
                    capture.kp
                )

                var index = 0
                while (index < 6) {
                    // Raw flow is divided by 1000 and rounded to 2 places half-down, so 1234
                    // becomes 1.234 and then 1.23. The other two values stay raw.
                    val flow = LazyFactory.round(reader.readUnsignedShort() / 1000.0f, 2, RoundingMode.HALF_DOWN).toFloat()
                    val pwm = reader.readUnsignedShort()
                    val kp = reader.readUnsignedShort()
                    val snapshot = PumpSnapshot(
                        flow,
                        values[index],
                        index + 1,
                        pwm,
                        kp
                    )
                    capture.samples.add(snapshot)
                    index++
                }

                // After sorting with PumpSnapshot's own ordering, an all-zero sample is put in
                // front, giving 7 samples. The formatters treat position 0 as this zero sample.
                capture.samples.sort()
                capture.samples.add(0, PumpSnapshot(0.0f, 0.0f, 0, 0, 0))
                if (!capture.samples.isEmpty()) {
                    // The lowest flow over all samples becomes the left axis minimum.
                    var minimum = capture.samples[0].flow
                    val curve = ArrayList<Entry>()
                    val points = ArrayList<Entry>()
                    for (sample in capture.samples) {
                        if (sample.flow < minimum) {
                            minimum = sample.flow
                        }
                        // Each entry uses rpm as x and flow as y, and carries its snapshot as data
                        // for ChartAxisFormatter.getPointLabel.
                        val x = sample.rpm.toFloat()
                        curve.add(Entry(x, sample.flow, sample))
                        points.add(Entry(x, sample.flow, sample))
                    }

                    val chartBinding = owner.stepBinding!! as ChartInfo2Binding
                    val chart = chartBinding.chart
                    chart.clear()
                    chart.xAxis.mPosition = 2
                    chart.xAxis.textColor = Color.WHITE
                    chart.xAxis.resetAxisMaximum()
                    chart.xAxis.setGranularityEnabled(true)
                    chart.xAxis.setDrawGridLines(false)
                    chart.xAxis.setAvoidFirstLastClipping(true)
                    chart.xAxis.mForceLabels = true
                    chart.xAxis.labelRotationAngle = -45.0f
                    // One forced label per sample keeps the label positions in step with the entry
                    // lookup in ChartAxisFormatter kind 1.
                    chart.xAxis.setLabelCount(capture.samples.size)
                    chart.xAxis.valueFormatter = ChartAxisFormatter(owner, 1)
                    val axisLeft = chart.axisLeft
                    axisLeft.setDrawGridLines(false)
                    axisLeft.setDrawZeroLine(false)
                    axisLeft.setAxisMinimum(minimum)
                    axisLeft.textColor = Color.WHITE
                    axisLeft.resetAxisMaximum()
                    chart.axisLeft.setLabelCount(capture.samples.size)
                    chart.setTouchEnabled(false)
                    chart.setHighlightPerTapEnabled(true)
                    chart.setHighlightPerDragEnabled(true)
                    chart.setNoDataTextColor(Color.WHITE)
                    chart.setDescription(Description().apply {
                        text = "RPM(PWM)"
                        textColor = Color.WHITE
                    })
                    chart.axisRight.isEnabled = false
                    chart.legend.isEnabled = false
                    chart.setScaleEnabled(true)
                    chart.setDrawMarkers(true)
                    chart.setHighlightPerTapEnabled(false)
                    chart.setBorderColor(Color.WHITE)
                    chart.setGridBackgroundColor(Color.WHITE)
                    val flowSet = LineDataSet(points, "flow").apply {
                        // Kind 0 draws each point's flow, plus kp for the middle points, as its
                        // value text.
                        valueFormatter = ChartAxisFormatter(owner, 0)
                        setColor(Color.WHITE)
                        setDrawCircles(true)
                        setDrawValues(true)
                        else_()
                        setValueTextSize(10.0f)
                        fillColor = owner.context.resources.getColor(2131099765)
                        setCircleRadius(0.1f)
                        calcMinMax()
                        setValueTextColor(owner.context.resources.getColor(2131099765))
                        setCircleColor(owner.context.resources.getColor(2131099765))
                    }
                    val curveSet = LineDataSet(curve, LazyFactory.getString(owner, 2132018734)).apply {
                        setColor(Color.WHITE)
                        setLineWidth(2.0f)
                        mode = 1
                        strictfp_ = false
                        setDrawValues(false)
                        else_()
                        setValueTextSize(10.0f)
                        fillColor = owner.context.resources.getColor(2131099765)
                        setCircleRadius(0.2f)
                        calcMinMax()
                        setValueTextColor(owner.context.resources.getColor(2131099765))
                        setCircleColor(owner.context.resources.getColor(2131099765))
                    }
                    // Any failure while setting data or highlights is only logged under
                    // "pumpchart", leaving the chart cleared.
                    try {
                        val selectedChart = (owner.stepBinding!! as ChartInfo2Binding).chart
                        selectedChart.data = LineData(listOf(flowSet))
                        val highlights = ArrayList<Highlight>()
                        // One highlight is added per point, so every flow point is marked.
                        for (point in points) {
                            highlights.add(Highlight(point.x, point.y))
                            selectedChart.try_(point.x, point.y)
                        }
                        val highlightArray = highlights.toTypedArray()
                        selectedChart.mIndicesToHighlight = highlightArray
                        selectedChart.setLastHighlighted(highlightArray)
                        selectedChart.invalidate()
                        selectedChart.invalidate()
                    } catch (throwable: Throwable) {
                        Log.v("pumpchart", throwable.toString())
                    }
                }
            }
            else -> {
                val info = o1 as ScoreCalculator
                val chartBinding = owner.stepBinding!! as ChartInfo2Binding
                // toInt truncates, so a score of 12.9 shows as "12".
                val nextTitle = info.scoreAt(31).toInt().toString()
                chartBinding.titleText.text = nextTitle
            }
        }
    }
}
