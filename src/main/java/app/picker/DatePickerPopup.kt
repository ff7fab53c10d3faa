/*
 * Lets the user choose a start and end time on two DatePickerViews. onViewCreated seeds both
 * pickers from the given millis or the current time. Three preset views replace both dates with a
 * range ending now. Confirm sends the pair to callback, and reset sends (0, 0).
 */
package app.picker

import android.content.Context
import android.view.View
import android.widget.TextView
import com.ixdenix.ags.view.widget.DatePickerView
import java.util.Calendar
import razerdp.basepopup.BasePopupWindow

class DatePickerPopup(context: Context, private val startMillis: Long?, private val endMillis: Long?) :
    BasePopupWindow(context), View.OnClickListener {

    private lateinit var confirm: TextView
    private lateinit var reset: TextView
    var callback: ((Long,Long)->Unit)? = null
    private lateinit var startTime: DatePickerView

    private lateinit var endTime: DatePickerView

    init {
        setContentView(R.layout.dialog_date_picker)
    }

    override fun onClick(v: View?) {
        when(v?.id){
            // If getDate returns midnight of day D, e lands on D 23:59:59.999.
            R.id.btnConfirm ->{val s = startTime.getDate();val e = endTime.getDate()+ 24 * 60 * 60 * 1000 - 1 //多加一天再减毫秒 说明选择的时间包含选择日整天
                // When start is not before end, nothing is sent and the popup stays open.
                if (s<e) {
                callback?.invoke(s,e)
                    dismiss()}
            }
            R.id.btnReset -> {callback?.invoke(0,0);dismiss()}
            R.id.viewToday->{
                // The preset ids map to spans of six months, one month and seven days back from
                // now.
                setRangeByOffset(Calendar.MONTH,-6)

            }
            R.id.viewYesterday->{
                setRangeByOffset(Calendar.MONTH,-1)
            }
            R.id.viewthisAWeek ->{
                setRangeByOffset(Calendar.DAY_OF_MONTH,-7)
            }
        }
    }
    /**
     * Start is now shifted by offset units of timeType, and end is now; both keep the current time
     * of day.
     */
    private fun setRangeByOffset(timeType: Int,offset: Int) {

        val cal1 = Calendar.getInstance()
        cal1.timeInMillis = System.currentTimeMillis()
        cal1.add(timeType,  offset)

        val cal2 = Calendar.getInstance()
        cal2.timeInMillis = System.currentTimeMillis()
        startTime.setDate(cal1)
        endTime.setDate(cal2)
    }

    override fun onViewCreated(contentView: View) {
        confirm= findViewById(R.id.btnConfirm)
        reset= findViewById(R.id.btnReset)
        startTime= findViewById(R.id.dp_start)
        endTime= findViewById(R.id.dp_end)
        val today= findViewById<View>(R.id.viewToday)
        val yesterday= findViewById<View>(R.id.viewYesterday)
        val thisAWeek= findViewById<View>(R.id.viewthisAWeek)
        confirm.setOnClickListener(this)
        reset.setOnClickListener(this)
        today.setOnClickListener(this)
        yesterday.setOnClickListener(this)
        thisAWeek.setOnClickListener(this)

        // 创建一个 Calendar 对象，设置为开始时间或当前时间
        val cal1 = Calendar.getInstance()
        cal1.timeInMillis = startMillis?:System.currentTimeMillis()
        // Only a given start is trimmed, and its hour is kept: 14:37 becomes 14:00.
        if (startMillis!=null) {
            // 清除分钟和秒
            cal1[Calendar.MINUTE] = 0
            cal1[Calendar.SECOND] = 0
        }
        cal1[Calendar.MILLISECOND] = 0


        val cal2 = Calendar.getInstance()
        cal2.timeInMillis = endMillis?:System.currentTimeMillis()
        // A given end moves to the last millisecond of its hour, so 14:37 becomes 14:59:59.999.
        if (endMillis!=null) {
            // 设置为最晚时间
            cal2[Calendar.MINUTE] = 59
            cal2[Calendar.SECOND] = 59
        }
        cal2[Calendar.MILLISECOND] = 999
        startTime.setDate(cal1)
        endTime.setDate(cal2)


    }
}
