/*
 * Shows a BaseStepPopup in one of two modes, chosen by the constructor. A ChartData gives mode 0,
 * a text row prefilled with its name whose confirm launches ChartLoadCoroutine; a ByteRecord gives
 * mode 1, a line chart of a PWM curve. Every override casts stepBinding to the binding that
 * inflateBinding returns for the same mode, so the mode must not change after inflation. In mode
 * 1, onShow decodes three points from the record's bytes, prepends a fixed start point, computes a
 * target height from ScoreCalculator values, inserts the point where the curve reaches it, and
 * draws the curve with a red marker there.
 */
package app.calibration

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.galbedex.rcsdk.log.Logger
import app.callbacks.ClickListener
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.charts.LineChart
import com.ixdenix.ags.model.ChartData
import app.ui.binding.ChartCardBinding
import app.ui.binding.EditRowBinding
import app.geometry.CurvePoint
import app.common.LazyFactory
import kotlinx.coroutines.launch
import app.core.ByteRecord
import app.core.ScoreCalculator
import app.blocks.AppState
import app.view.ViewProvider
import views.ViewFinder

// mode2 0 edits the name of a ChartData, mode2 1 draws the PWM curve of a ByteRecord
class PumpChartPopup private constructor(
    context: Context,
    val chartData: Any,
    val mode2: Int
) : BaseStepPopup(context) {

    /**
     * A ChartData always opens mode 0; the ByteRecord constructor at the end opens mode 1.
     */
    constructor(context: Context, chartData: ChartData) : this(context, chartData, 0)

    override fun onReady() {
        when (mode2) {
            0 -> {
                // With an empty input nothing is sent and the popup stays open.
                if ((stepBinding!! as EditRowBinding).inputText.text.toString().isNotEmpty()) {
                    // The coroutine reads chartData and the input row from this popup and
                    // dismisses it only when the update returns no error.
                    lifecycleScope.launch(block = ChartLoadCoroutine(this))
                }
            }
            else -> Unit
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, layout: FrameLayout): ViewProvider {
        when (mode2) {
            0 -> {
                // The other views are looked up only so that a layout missing any of them fails at
                // once; only inputText is kept in the binding.
                val view = inflater.inflate(2131558719, layout, false)
                layout.addView(view)
                ViewFinder.findView<LinearLayout>(view, 2131362066)
                    ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362066)}")
                ViewFinder.findView<TextView>(view, 2131362268)
                    ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362268)}")
                ViewFinder.findView<TextView>(view, 2131362270)
                    ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362270)}")
                val inputText = ViewFinder.findView<EditText>(view, 2131362681)
                    ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362681)}")
                ViewFinder.findView<TextView>(view, 2131363193)
                    ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131363193)}")
                // The inflated root must be a LinearLayout, or this cast throws.
                return EditRowBinding(view as LinearLayout, inputText)
            }
            else -> {
                val view = inflater.inflate(2131558720, layout, false)
                layout.addView(view)
                val chart = ViewFinder.findView<LineChart>(view, 2131362202)
                    ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362202)}")
                val moreButton = ViewFinder.findView<ImageView>(view, 2131362220)
                    ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362220)}")
                ViewFinder.findView<TextView>(view, 2131363193)
                    ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131363193)}")
                return ChartCardBinding(view as LinearLayout, chart, moreButton)
            }
        }
    }

    override fun onShow() {
        when (mode2) {
            0 -> {
                super.onShow()
                setRightText(LazyFactory.getString(this, 2132017444))
                (stepBinding!! as EditRowBinding).inputText.setText((chartData as ChartData).name)
            }
            else -> {
                super.onShow()
                val chartBinding = stepBinding!! as ChartCardBinding
                val chart = chartBinding.chart
                // Clearing first means a repeated show draws only the new data.
                chart.clear()
                val xAxis = chart.xAxis
                xAxis.mPosition = 2
                xAxis.textColor = Color.WHITE
                xAxis.resetAxisMaximum()
                val axisLeft = chart.axisLeft
                axisLeft.setDrawGridLines(false)
                axisLeft.setAxisMinimum(0.0f)
                axisLeft.textColor = Color.WHITE
                axisLeft.resetAxisMaximum()
                chart.setNoDataTextColor(Color.WHITE)
                chart.setDescription(Description().apply {
                    text = "PWM"
                    textColor = Color.WHITE
                })
                chart.axisRight.isEnabled = false
                chart.legend.isEnabled = false
                chart.setHighlightPerTapEnabled(false)
                chart.setBorderColor(Color.WHITE)
                chart.setGridBackgroundColor(Color.WHITE)

                // three x values followed by their three y values, two bytes each
                val byteData = (chartData as ByteRecord).storage
                val size = byteData.size + 0
                val points = ArrayList<CurvePoint>()
                var offset = 0
                // Trace: the six 2-byte slots fill x of points 0 to 2, then y of the same points.
                // A slot not fully inside storage reads as 0.0. For example, with 8 bytes, slots 4
                // and 5 are missing, so points 1 and 2 get y 0.
                repeat(6) { index ->
                    val pwm = if (offset + 2 <= size) {
                        Logger.readShort(offset, byteData).toDouble()
                    } else {
                        0.0
                    }
                    offset += 2
                    if (index < 3) {
                        points.add(CurvePoint(pwm, 0.0))
                    } else {
                        points[index - 3].y = pwm
                    }
                }
                // Prepending makes (1000, 0) the first of four points; the list is not sorted by x
                // afterwards.
                points.add(0, CurvePoint(1000.0, 0.0))

                // Without a ScoreCalculator the method stops here, leaving the chart cleared and
                // styled but with no data.
                val calculator = AppState.scoreData.value as ScoreCalculator? ?: return
                // Example: scores 667, 1 and 1 for indices 34, 24 and 23 give 667 * 1000 / 667.0 *
                // 1 * 1 = 1000.
                val targetY = calculator.scoreAt(34) * 1000 / 667.0 *
                    calculator.scoreAt(24) *
                    calculator.scoreAt(23)
                // index of the first point above targetY, -1 if there is none
                var matchIndex = 0
                val iterator = points.iterator()
                // The loop counts points until the first y above targetY. For ys 0, 400, 900 and
                // 1300 with target 1000 it stops at 3; with no y above, it ends with -1.
                while (true) {
                    if (!iterator.hasNext()) {
                        matchIndex = -1
                        break
                    }
                    val point = iterator.next()
                    if (point.y > targetY) {
                        break
                    }
                    matchIndex++
                }
                // The clamps keep matchIndex within 0 to size-1, so a -1 from no match becomes 0
                // and takes one of the two later branches.
                if (matchIndex > points.size - 1) {
                    matchIndex = points.size - 1
                }
                if (matchIndex < 0) {
                    matchIndex = 0
                }

                // insert the point where the curve reaches targetY
                if (matchIndex >= 1) {
                    // Here the previous y is at most targetY and the current y is above it, so the
                    // divisor is never zero. Example: (1200, 900) and (1500, 1300) with target
                    // 1000 give 100 * -300 / -400 + 1200 = 1275. Inserting at matchIndex places
                    // the new point between the two and leaves matchIndex on it.
                    val currentPoint = points[matchIndex]
                    val previousPoint = points[matchIndex - 1]
                    val computedX = (targetY - previousPoint.y) * (previousPoint.x - currentPoint.x) /
                        (previousPoint.y - currentPoint.y) + previousPoint.x
                    points.add(matchIndex, CurvePoint(computedX, targetY))
                } else if (points.last().y < targetY) {
                    points.add(CurvePoint(points.last().x, targetY))
                    matchIndex = points.size - 1
                } else {
                    // Otherwise the target point goes in front at the first point's x, and
                    // matchIndex 0 already names it.
                    points.add(matchIndex, CurvePoint(points.first().x, targetY))
                }

                val entries = ArrayList<Entry>()
                for (point in points) {
                    entries.add(Entry(point.x.toFloat(), point.y.toFloat()))
                }
                // In all three branches, points[matchIndex] is the point just added at targetY.
                val referencePoint = points[matchIndex]
                val marker = ArrayList<Entry>().apply {
                    add(
                        Entry(
                            referencePoint.x.toFloat(),
                            referencePoint.y.toFloat()
                        )
                    )
                }
                // The marker is a single red entry with its value drawn, so the target point is
                // labelled on the chart.
                val markerSet = LineDataSet(marker, "flow").apply {
                    setColor(Color.RED)
                    setDrawCircles(true)
                    setDrawValues(true)
                    else_()
                    setValueTextColor(Color.RED)
                    setCircleColor(Color.RED)
                    calcMinMax()
                }
                // The curve holds every point in list order, including the added target point,
                // with values hidden.
                val lineSet = LineDataSet(entries, "curve").apply {
                    setColor(Color.WHITE)
                    setLineWidth(3.0f)
                    mode = 1
                    strictfp_ = false
                    setDrawValues(false)
                    fillColor = Color.RED
                    setCircleRadius(1.0f)
                    setValueTextSize(12.0f)
                    calcMinMax()
                }
                // The curve set comes first, so the marker is drawn over it.
                chartBinding.chart.data = LineData(listOf(lineSet, markerSet))
                chartBinding.chart.try_(referencePoint.x.toFloat(), referencePoint.y.toFloat())
                chartBinding.chart.invalidate()
            }
        }
    }

    override fun onContentCreated(view: View) {
        when (mode2) {
            1 -> {
                super.onContentCreated(view)
                // Mode 1 has no buttons of its own; the icon click is handed to ClickListener
                // together with this popup.
                hideButtons()
                (stepBinding!! as ChartCardBinding).iconImage.setOnClickListener(ClickListener(13, this))
            }
            else -> super.onContentCreated(view)
        }
    }

    /**
     * A ByteRecord always opens mode 1.
     */
    constructor(context: Context, record: ByteRecord) : this(context, record, 1) {
        ArrayList<Any>()
    }
}
