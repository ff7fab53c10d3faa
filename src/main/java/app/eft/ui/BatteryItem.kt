/*
 * Fills a BatteryHolder from one SensorFrame. It shows the label, a source name picked from
 * sampleCount, min, average and max values to one decimal, two angles that each select one of
 * three images, and a status line built from flags or channel bits, whose emptiness also picks the
 * row background. At the end it reads the unit preference, which InputListItem writes. Under "V"
 * it submits the samples to the voltage grid; otherwise it submits one entry per sample to the
 * cell grid.
 */
package app.eft.ui

import android.annotation.SuppressLint
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.collections.ArrayExt
import app.core.SensorFrame
import app.functions.PairAction
import app.map2.ViewUtils
import app.text.StringUtils
import com.ixdenix.ags.R

class BatteryItem(viewType: Int, var data: SensorFrame) : CellModel(viewType) {

    override fun getViewType(): PairAction = ViewBindingFactory.factory0

    /**
     * Both angles default to 0 and are set outside bind. They are shown with one decimal and
     * choose the two images below.
     */
    var startAngle=0f
    var endAngle=0f

    @SuppressLint("SetTextI18n")
    override fun bind(holder: CellHolder) {
        // Binding any other holder type throws ClassCastException here.
        holder as BatteryHolder
        // Set before the cell-list branch below, which adds holder.data to its list.
        holder.data = this
        val binding = holder.binding
        binding.labelCatch.text= data.label.let {
            // An empty label falls back to a string resource.
            if(StringUtils.isEmpty(it)){
                binding.view.context.getString(R.string.DiskExcludeDialog)
            }
            else it
        }

        // Only sampleCount values 10 to 14 map to a name; for example, 12 gives "poweramp" and 9
        // gives "N/A".
        val type=when(data.sampleCount){
            10-> "okcell"
            11-> "ttatu"
            12-> "poweramp"
            13-> "fully"
            14-> "herewin"
            else-> "N/A"
        }
        (binding.viewClass as TextView).text= type.let {
            if(StringUtils.isEmpty(it)){
                binding.view.context.getString(R.string.AllParseSaved)
            }
            else it
        }

        (binding.viewConst as TextView).text= data.startIndex.toString()
        (binding.viewFinal as TextView).text= ViewUtils.formatFloat( data.minValue,1)
        (binding.viewSuper as TextView).text= ViewUtils.formatFloat( data.average,1)
        (binding.formHolder as TextView).text= ViewUtils.formatFloat( data.maxValue,1)
        (binding.viewThrow as TextView).text= data.index.toString()
        (binding.viewNative as TextView).text= ViewUtils.formatFloat( startAngle,1)
        (binding.viewReturn as TextView).text= ViewUtils.formatFloat( endAngle,1)

        (binding.viewStatic as ImageView).apply {
            setImageDrawable(null)
            // Up to 180 gives perspective, above 180 up to 250 gives perspective_mid, and above
            // 250 gives perspective_one. For example, 250 gives mid and 250.5 gives one; NaN fails
            // both tests and also gives perspective_one.
            if (startAngle <= 180) setImageResource( R.drawable.perspective)
            else if (startAngle <= 250 && startAngle > 180) setImageResource( R.drawable.perspective_mid)
            else setImageResource( R.drawable.perspective_one)
        }

        (binding.viewSwitch as ImageView).apply {
            setImageDrawable(null)
            if (endAngle <= 180) setImageResource( R.drawable.perspective)
            else if (endAngle <= 250 && endAngle > 180) setImageResource( R.drawable.perspective_mid)
            else setImageResource( R.drawable.perspective_one)
        }

        // channel feeds the bit tests below, and flags feeds the direct status codes.
        val statusBits: Int = data.channel.toInt()
        val statusCode: Int = data.flags.toInt()

        // flags values 1 to 5 choose a fixed string. Any other flags value falls through to
        // channel, which is tested in order for bits 2, 4, 8 and 16, so the first match wins. For
        // example, channel 6 gives Discharge_charging, 0 gives an empty status, and 1 gives the
        // app name followed by "(1)".
        val status=when (statusCode) {
            1 -> binding.view.context.getString(R.string.Offline)
            2 -> binding.view.context.getString(R.string.Upload)
            3 -> binding.view.context.getString(R.string.No)
            4 -> binding.view.context.getString(R.string.Active)
            5 -> binding.view.context.getString(R.string.Info)
            else -> {
                when {
                    statusBits == 0 -> ""
                    (statusBits and 2) != 0 -> binding.view.context.getString(R.string.Discharge_charging)
                    (statusBits and 4) != 0 -> binding.view.context.getString(R.string.Charging)
                    (statusBits and 8) != 0 -> binding.view.context.getString(R.string.Active)
                    (statusBits and 16) != 0 -> binding.view.context.getString(R.string.Warning)
                    else -> binding.view.context.getString(R.string.app_name)+"($statusBits)"
                }
            }
        }
        (binding.viewThrows as TextView).text= status

        // An empty status, such as channel 0 with flags outside 1 to 5, gets rectangle_1; any
        // other status gets case_border.
        val backInfo=if(StringUtils.isEmpty(status)) R.drawable.rectangle_1
        else R.drawable.case_border

        (binding.viewImport as FrameLayout).apply {
            setBackgroundResource(backInfo)
        }

        // Read again at bind time, so a unit written since the holder was created decides which
        // adapter gets data here.
        val preferences = binding.view.context
            .getSharedPreferences("configEFT", 0)
        val unit = preferences.getString("curBatteryUnit", "V")

        if (unit == "V") {
            // When samples is null, the voltage adapter is not updated and keeps its previous
            // list.
            data.samples?.let{
                val subList = ArrayExt.toList(it)
                holder.voltageAdapter.submitList(subList)
            }

        } else {
            // One entry per cell, each pointing at this item
            val cellList: MutableList<BatteryItem> = ArrayList()
            // One entry per sample; for example, 16 samples give 16 references to this item.
            val cellSize = data.samples.size

            for (index in 0 until cellSize) {
                cellList.add(holder.data)
            }

            holder.cellAdapter.submitList(cellList)
        }
    }
}
