package app.types

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView
import app.core.ByteRecord
import com.galbedex.rcsdk.log.Logger
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.ixdenix.ags.R
import com.ixdenix.ags.model.ChartData
import razerdp.basepopup.BasePopupWindow

/**
 * Popup that draws one pump PWM curve record of the drone parameter records page: the fixed
 * (1000, 0) origin and the record's three points, read as the record rows read them (six shorts:
 * the three x values, then the three y values; bytes past the end read as 0). Made from a record
 * (titled with its name) or from the curve bytes alone.
 */
class JsType(context: Context, private val title: String?, private val data: ByteRecord?) :
    BasePopupWindow(context) {

    constructor(context: Context, chartData: ChartData) : this(context, chartData.name, chartData.data)

    constructor(context: Context, data: ByteRecord) : this(context, null, data)

    init {
        setContentView(R.layout.popup_pwm_curve)
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        contentView.findViewById<TextView>(R.id.pwm_curve_title).text = title ?: ""
        val record = data ?: return
        val storage = record.storage
        val values = ShortArray(6) { i ->
            val offset = i * 2
            if (offset + 2 > storage.size) 0 else Logger.readShort(offset, storage)
        }
        val points = ArrayList<Entry>()
        points.add(Entry(1000f, 0f))
        for (i in 0 until 3) {
            points.add(Entry(values[i].toFloat(), values[i + 3].toFloat()))
        }
        val curve = LineDataSet(points, "PWM")
        curve.color = Color.WHITE
        val chart = contentView.findViewById<LineChart>(R.id.pwm_curve_chart)
        chart.setData(LineData(curve))
        chart.invalidate()
    }
}
