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


    override fun invoke(v: Any?): Any {
        when (kind) {
            0 -> {
                if (v is ByteArrayHolder) {
                    owner.store.postValue(v)
                }
                return Unit
            }
            1 -> {
                v as ByteArrayHolder
                AppState.controller()?.removeListener(owner.handler as LinePumpDataHandler)
                val array = v.bytes
                Log.v("pumplog", "handleChart: ${array.size}")
                val stream = ByteReader(0, array.size, array)
                val list = arrayOfNulls<Float>(6)
                with(owner.chartData as Accumulator) {
                    samples.clear()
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
                        CollectionUtils.sort(samples)
                        samples.add(0, PumpSnapshot(0f, 0f, 0, 0, 0))
                    }
                }
                val data = (owner.chartData as Accumulator).samples
                if (data.isNotEmpty()) {
                    val valuesRPM = ArrayList<Entry>()
                    val values1 = ArrayList<Entry>()
                    var min = data[0].flow
                    data.forEach { report ->
                        if (report.flow < min) min = report.flow
                        valuesRPM.add(Entry(report.rpm.toFloat(), report.flow, report))
                        values1.add(Entry(report.rpm.toFloat(), report.flow, report))
                    }
                    (owner.stepBinding as ChartInfoBinding).chart.run {
                        if_()
                        xAxis.private_ = 2
                        xAxis.case_ = -1
                        xAxis.try_()
                        xAxis.package_ = true
                        xAxis.while_ = false
                        xAxis.import_ = true
                        xAxis.native_ = true
                        xAxis.finally_ = -45f
                        xAxis.else_(data.size)
                        xAxis.else_ = LinePumpValueFormatter(owner, 1)
                        axisLeft.while_ = false
                        axisLeft.finally_ = false
                        axisLeft.case_(min)
                        axisLeft.case_ = -1
                        axisLeft.try_()
                        axisLeft.else_(data.size)
                        setTouchEnabled(false)
                        isHighlightPerTapEnabled = true
                        isHighlightPerDragEnabled = true
                        setNoDataTextColor(Color.WHITE)
                        description = Description().apply {
                            else_ = "RPM(PWM)"
                            case_ = Color.WHITE
                        }
                        axisRight.if_ = false
                        legend.if_ = false
                        setScaleEnabled(true)
                        setDrawMarkers(true)
                        isHighlightPerTapEnabled = false
                        setBorderColor(Color.WHITE)
                        setGridBackgroundColor(Color.WHITE)
                        val ds2 = LineDataSet(
                            values1, "flow"
                        ).apply {
                            else_ = LinePumpValueFormatter(owner, 0)
                            goto_(-1)
                            volatile_ = true
                            catch_ = true
                            else_()
                            class_(10f)
                            return_ = owner.context.resources.getColor(R.color.brand_blue)
                            this_(0.1f)
                            catch_()
                            case_(owner.context.resources.getColor(R.color.brand_blue))
                            package_ = owner.context.resources.getColor(R.color.brand_blue)
                        }
                        val ds1 = LineDataSet(
                            valuesRPM,
                            LazyFactory.getString(owner, R.string.recv_pump_chart)
                        ).apply {
                            goto_(-1)
                            break_(2f)
                            extends_ = 1
                            strictfp_ = false
                            catch_ = false
                            else_()
                            class_(10f)
                            return_ = owner.context.resources.getColor(R.color.brand_blue)
                            this_(0.2f)
                            catch_()
                            case_(owner.context.resources.getColor(R.color.brand_blue))
                            package_ = owner.context.resources.getColor(R.color.brand_blue)
                        }
                        try {
                            val barData1 = LineData(ListFactory.of(ds2))
                            (owner.stepBinding as ChartInfoBinding).chart.run {
                                setData(barData1)
                                val highlights = ArrayList<Highlight>()
                                values1.forEach {
                                    highlights.add(Highlight(it.x, it.y))
                                    try_(it.x, it.y)
                                }
                                volatile_ = highlights.toTypedArray()
                                setLastHighlighted(volatile_)
                                invalidate()
                                invalidate()
                            }
                        } catch (e: Throwable) {
                            Log.v("chartlog", "$e")
                        }
                    }
                }
                return Unit
            }
            else -> {
                val score = v as ScoreCalculator
                (owner.stepBinding as ChartInfoBinding).titleText.setText(score.scoreAt(32).toString())
                return Unit
            }
        }
    }
}
