/*
 * Parses a pump reply into a flow-over-rpm line chart for a LinePumpView. The instance kept as the
 * owner's handler is registered with the controller and only posts replies into the owner's store.
 * The observer of that store unregisters the handler, decodes the bytes into the owner's
 * Accumulator (header fields plus seven samples) and rebuilds the ChartInfoBinding chart from
 * them. LinePumpValueFormatter reads those samples back by position when labelling, so they are
 * rebuilt before the data set is attached.
 */
package app.calibration

import android.graphics.Color
import android.util.Log
import app.blocks.AppState
import app.collections.CollectionUtils
import app.collections.ListUtils
import app.common.LazyFactory
import app.core.ByteArrayHolder
import app.core.ScoreCalculator
import app.functions.Transformer
import constraint.ByteStreamReader as ByteReader
import app.collections.ListUtils as ListFactory
import app.ui.binding.ChartInfoBinding
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import app.chart.Highlight
import java.math.RoundingMode
import kotlin.jvm.internal.Lambda

// kind 0 forwards incoming data to the store, kind 1 builds the chart from it, any other kind shows the value text
class LinePumpDataHandler(val owner: LinePumpView, val kind: Int): Lambda<Any>(1), Transformer {


    /**
     * Every branch returns Unit; kind 1 and the default branch cast v directly, so a wrong type or
     * null there throws.
     */
    override fun invoke(v: Any?): Any {
        when (kind) {
            0 -> {
                if (v is ByteArrayHolder) {
                    // postValue may be called from a background thread, and LiveData delivers the
                    // value on the main thread, where the kind-1 observer added in
                    // LinePumpView.onStop draws the chart.
                    owner.store.postValue(v)
                }
                return Unit
            }
            1 -> {
                v as ByteArrayHolder
                // Unregistering the owner's forwarding listener makes each query produce one
                // chart; this cast fails if the owner holds a PumpDataHandler.
                AppState.controller()?.removeListener(owner.handler as LinePumpDataHandler)
                val array = v.bytes
                Log.v("pumplog", "handleChart: ${array.size}")
                // Reads advance in order through the whole array: five header shorts, then six
                // groups of three ints.
                val stream = ByteReader(0, array.size, array)
                // Slots 0 and 1 both hold index, which stretches the five header values to one
                // value per sample.
                val list = arrayOfNulls<Float>(6)
                with(owner.chartData as Accumulator) {
                    samples.clear()
                    // Each header short is scaled by 1/100, so a raw 1250 becomes 12.5.
                    index = stream.readShort() / 100f
                    flow = stream.readShort() / 100f
                    rpm = stream.readShort() / 100f
                    pwm = stream.readShort() / 100f
                    kp = stream.readShort() / 100f
                    list[0] = index
                    list[1] = index
                    list[2] = flow
                    list[3] = rpm
                    list[4] = pwm
                    list[5] = kp
                }
                ListUtils.listOf(list).apply {
                    (owner.chartData as Accumulator).apply {
                        // Sample i gets list[i] and index i+1, which keeps index 0 free for the
                        // origin point; its three ints are read in argument order.
                        repeat(6) { index ->
                            val flow1 =
                                LazyFactory.round(stream.readInt() / 1000f, 2, RoundingMode.HALF_DOWN).toFloat()
                            samples.add(
                                PumpSnapshot(
                                    flow1,
                                    (get(index) as Number).toFloat(),
                                    index + 1,
                                    stream.readInt(),
                                    stream.readInt()
                                )
                            )
                        }
                        // Sorting before the zero snapshot is inserted keeps the origin at
                        // position 0 whatever order PumpSnapshot defines; samples then holds seven
                        // entries.
                        CollectionUtils.sort(samples)
                        samples.add(0, PumpSnapshot(0f, 0f, 0, 0, 0))
                    }
                }
                val data = (owner.chartData as Accumulator).samples
                if (data.isNotEmpty()) {
                    val valuesRPM = ArrayList<Entry>()
                    val values1 = ArrayList<Entry>()
                    // The origin's flow of 0 keeps min at 0 or below, so flows of 0, 3.2 and 5.1
                    // give an axis minimum of 0.
                    var min = data[0].flow
                    data.forEach { report ->
                        if (report.flow < min) min = report.flow
                        // x is the rpm, y is the flow, and the snapshot is kept as the entry's
                        // data so the point formatter can read index and kp.
                        valuesRPM.add(Entry(report.rpm.toFloat(), report.flow, report))
                        values1.add(Entry(report.rpm.toFloat(), report.flow, report))
                    }
                    (owner.stepBinding as ChartInfoBinding).chart.run {
                        clear()
                        xAxis.mPosition = 2
                        xAxis.textColor = -1
                        xAxis.resetAxisMaximum()
                        xAxis.setGranularityEnabled(true)
                        xAxis.setDrawGridLines(false)
                        xAxis.setAvoidFirstLastClipping(true)
                        xAxis.mForceLabels = true
                        xAxis.labelRotationAngle = -45f
                        // This gives seven x labels, one per sample, and the kind-1 formatter
                        // writes them.
                        xAxis.setLabelCount(data.size)
                        xAxis.valueFormatter = LinePumpValueFormatter(owner, 1)
                        axisLeft.setDrawGridLines(false)
                        axisLeft.setDrawZeroLine(false)
                        axisLeft.setAxisMinimum(min)
                        axisLeft.textColor = -1
                        axisLeft.resetAxisMaximum()
                        axisLeft.setLabelCount(data.size)
                        setTouchEnabled(false)
                        isHighlightPerTapEnabled = true
                        isHighlightPerDragEnabled = true
                        setNoDataTextColor(Color.WHITE)
                        description = Description().apply {
                            text = "RPM(PWM)"
                            textColor = Color.WHITE
                        }
                        axisRight.isEnabled = false
                        legend.isEnabled = false
                        setScaleEnabled(true)
                        setDrawMarkers(true)
                        // This overrides the earlier true, so taps do not highlight.
                        isHighlightPerTapEnabled = false
                        setBorderColor(Color.WHITE)
                        setGridBackgroundColor(Color.WHITE)
                        val ds2 = LineDataSet(
                            values1, "flow"
                        ).apply {
                            valueFormatter = LinePumpValueFormatter(owner, 0)
                            setColor(-1)
                            setDrawCircles(true)
                            setDrawValues(true)
                            else_()
                            setValueTextSize(10f)
                            fillColor = owner.context.resources.getColor(R.color.brand_blue)
                            setCircleRadius(0.1f)
                            calcMinMax()
                            setValueTextColor(owner.context.resources.getColor(R.color.brand_blue))
                            setCircleColor(owner.context.resources.getColor(R.color.brand_blue))
                        }
                        val ds1 = LineDataSet(
                            valuesRPM,
                            LazyFactory.getString(owner, R.string.recv_pump_chart)
                        ).apply {
                            setColor(-1)
                            setLineWidth(2f)
                            mode = 1
                            strictfp_ = false
                            setDrawValues(false)
                            else_()
                            setValueTextSize(10f)
                            fillColor = owner.context.resources.getColor(R.color.brand_blue)
                            setCircleRadius(0.2f)
                            calcMinMax()
                            setValueTextColor(owner.context.resources.getColor(R.color.brand_blue))
                            setCircleColor(owner.context.resources.getColor(R.color.brand_blue))
                        }
                        try {
                            val barData1 = LineData(ListFactory.of(ds2))
                            (owner.stepBinding as ChartInfoBinding).chart.run {
                                setData(barData1)
                                val highlights = ArrayList<Highlight>()
                                // Every point is highlighted, so each sample shows its marker
                                // without a tap.
                                values1.forEach {
                                    highlights.add(Highlight(it.x, it.y))
                                    try_(it.x, it.y)
                                }
                                mIndicesToHighlight = highlights.toTypedArray()
                                setLastHighlighted(mIndicesToHighlight)
                                invalidate()
                                invalidate()
                            }
                        } catch (e: Throwable) {
                            // Errors are logged to chartlog instead of escaping the observer.
                            Log.v("chartlog", "$e")
                        }
                    }
                }
                return Unit
            }
            else -> {
                // This branch is fed by the score observer registered in
                // LinePumpView.onViewCreated.
                val score = v as ScoreCalculator
                (owner.stepBinding as ChartInfoBinding).titleText.setText(score.scoreAt(32).toString())
                return Unit
            }
        }
    }
}
