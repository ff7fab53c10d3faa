/*
 * Date picker built from three wheels in layout_datepicker: the wheel stored as monthWheel gets
 * the year range startYear to endYear, dayWheel the month range, and yearWheel the day range of
 * the current month. The constructor fills a DateWheelState with bounds and style values, calls
 * initWheels to find the wheels, give them adapters and initial positions, then styles all three.
 * setDate stores a Calendar in dateHolder and rebuilds the wheels from it. getDate reads the three
 * positions back and parses them into a millisecond time.
 */
package com.ixdenix.ags.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import app.adapter.CommandHeader
import app.shape.ShapeType
import app.sortie.DateWheelState
import app.sortie.WheelScrollListener
import app.ui.adapter.DispatchAdapter
import com.ixdenix.ags.R
import java.util.Arrays
import java.util.Calendar

class DatePickerView(ctx: Context, attrs: AttributeSet) :
    LinearLayout(ctx, attrs) {

    private val dateHolder = DispatchAdapter(18, false)
    private var wheelTime: DateWheelState

    /**
     * Order matters: the layout is inflated and datePicker set to this view before initWheels,
     * which looks the wheels up through datePicker; styling comes after because the wheel fields
     * are assigned only inside initWheels.
     */
    init {
        LayoutInflater.from(ctx).inflate(R.layout.layout_datepicker, this)
        wheelTime = DateWheelState()
        // Below, startYear and endYear bound the year wheel, minValue and selectedYear serve as
        // first and last month, selectedMonth and selectedDay as first and last day.
        wheelTime.startYear = 1900
        wheelTime.endYear = 2100
        wheelTime.minValue = 1
        wheelTime.selectedYear = 12
        wheelTime.selectedMonth = 1
        wheelTime.selectedDay = 31
        wheelTime.datePicker = this
        // Only the first three flags are read, as visibility of monthWheel, dayWheel and
        // yearWheel; initWheels throws if the array length is not 6.
        wheelTime.flags = booleanArrayOf(true, true, true, false, false, false)
        // maxValue carries Gravity.CENTER into each wheel's setGravity, and count (18) becomes
        // every wheel's text size in initWheels.
        wheelTime.maxValue = Gravity.CENTER
        wheelTime.count = 18
        initWheels()
        val view = wheelTime.datePicker
        wheelTime.monthWheel.setLabel(view.context.getString(R.string.month))
        wheelTime.dayWheel.setLabel(view.context.getString((R.string.day)))
        wheelTime.yearWheel.setLabel(view.context.getString((R.string.year)))
        wheelTime.monthWheel.setTextXOffset(0)
        wheelTime.dayWheel.setTextXOffset(0)
        wheelTime.yearWheel.setTextXOffset(0)
        wheelTime?.yearWheel?.setItemsVisibleCount(9)
        wheelTime?.dayWheel?.setItemsVisibleCount(9)
        wheelTime?.monthWheel?.setItemsVisibleCount(9)
        wheelTime?.yearWheel?.setAlphaGradient(false)
        wheelTime?.dayWheel?.setAlphaGradient(false)
        wheelTime?.monthWheel?.setAlphaGradient(false)
        wheelTime?.monthWheel?.setCyclic(false)
        wheelTime?.dayWheel?.setCyclic(false)
        wheelTime?.yearWheel?.setCyclic(false)
        wheelTime?.yearWheel?.setDividerColor(-0x2a2a2b)
        wheelTime?.dayWheel?.setDividerColor(-0x2a2a2b)
        wheelTime?.monthWheel?.setDividerColor(-0x2a2a2b)
        wheelTime?.yearWheel?.setDividerType(ShapeType.FILL)
        wheelTime?.dayWheel?.setDividerType(ShapeType.FILL)
        wheelTime?.monthWheel?.setDividerType(ShapeType.FILL)
        wheelTime?.yearWheel?.setLineSpacingMultiplier(1.6f)
        wheelTime?.dayWheel?.setLineSpacingMultiplier(1.6f)
        wheelTime?.monthWheel?.setLineSpacingMultiplier(1.6f)
        wheelTime?.yearWheel?.setTextColorOut(-0x575758)
        wheelTime?.dayWheel?.setTextColorOut(-0x575758)
        wheelTime?.monthWheel?.setTextColorOut(-0x575758)
        wheelTime?.yearWheel?.setTextColorCenter(-0xd5d5d6)
        wheelTime?.dayWheel?.setTextColorCenter(-0xd5d5d6)
        wheelTime?.monthWheel?.setTextColorCenter(-0xd5d5d6)
        wheelTime?.yearWheel?.isCenterLabel(false)
        wheelTime?.dayWheel?.isCenterLabel(false)
        wheelTime?.monthWheel?.isCenterLabel(false)
    }

    /**
     * Builds "year-month-day" text from each wheel position plus its range's first value
     * (startYear, minValue or 1, selectedMonth or 1) and parses it with
     * DateWheelState.dateFormatter. With the defaults minValue 1 and selectedMonth 1 every branch
     * yields the same text; positions 124, 2 and 14 give "2024-3-15".
     */
    fun getDate(): Long {
        val sdf = DateWheelState.dateFormatter
        val date1 = StringBuilder()
        if (wheelTime.currentIndex == wheelTime.startYear) {
            // True only at dayWheel position 0, the first month of the first year, where days
            // start at selectedMonth.
            if (wheelTime.dayWheel.currentItem + wheelTime.minValue == wheelTime.minValue) {
                date1.append(wheelTime.monthWheel.currentItem + wheelTime.startYear).append("-")
                    .append(wheelTime.dayWheel.currentItem + wheelTime.minValue)
                    .append("-")
                    .append(wheelTime.yearWheel.currentItem + wheelTime.selectedMonth)
            } else {
                date1.append(wheelTime.monthWheel.currentItem + wheelTime.startYear).append("-")
                    .append(wheelTime.dayWheel.currentItem + wheelTime.minValue)
                    .append("-")
                    .append(wheelTime.yearWheel.currentItem + 1)
            }
        } else {
            date1.append(wheelTime.monthWheel.currentItem + wheelTime.startYear).append("-")
                .append(wheelTime.dayWheel.currentItem + 1)
                .append("-")
                .append(wheelTime.yearWheel.currentItem + 1)
        }
        return sdf.parse(date1.toString()).time
    }

    /**
     * Rebuilds all three wheels from the Calendar in dateHolder, or the current time if none: each
     * wheel's adapter bounds depend on whether the date lies in the first or last year and month
     * of the span, then positions, listeners, visibility and text size are set. Each call replaces
     * the adapters and positions.
     */
    fun initWheels() {
        val year: Int
        val month: Int
        val day: Int
        val cal = dateHolder.target as Calendar?
        if (cal == null) {
            val instance = Calendar.getInstance()
            instance.timeInMillis = System.currentTimeMillis()
            year = instance[Calendar.YEAR]
            // Calendar.MONTH is zero-based, so the code below compares month + 1 with the
            // one-based bounds and month lists.
            month = instance[Calendar.MONTH]
            day = instance[Calendar.DAY_OF_MONTH]
            instance[Calendar.HOUR_OF_DAY]
            instance[Calendar.MINUTE]
            instance[Calendar.SECOND]
        } else {
            year = cal[Calendar.YEAR]
            month = cal[Calendar.MONTH]
            day = cal[Calendar.DAY_OF_MONTH]
            cal[Calendar.HOUR_OF_DAY]
            cal[Calendar.MINUTE]
            cal[Calendar.SECOND]
        }
        // Months with 31 and 30 days as strings, matched against (month + 1).toString(); any other
        // month is February, sized by the leap-year test.
        val  months_big = arrayOf("1", "3", "5", "7", "8", "10", "12")
        val months_little = arrayOf("4", "6", "9", "11")
        val list_big = Arrays.asList(*months_big)
        val list_little = Arrays.asList(*months_little)
        wheelTime.currentIndex = year // 当前查看的日期
        val view = wheelTime.datePicker

        // 年
        wheelTime.monthWheel = view.findViewById(R.id.month)
        val monthAdapter = CommandHeader(wheelTime.startYear, wheelTime.endYear)
        wheelTime.monthWheel.adapter = monthAdapter
        // Position is an offset from the adapter's first value: year 2024 with startYear 1900
        // gives 124.
        wheelTime.monthWheel.currentItem = year - wheelTime.startYear // 初始化时显示的数据
        wheelTime.monthWheel.setGravity(wheelTime.maxValue)
        // 月
        wheelTime.dayWheel = view.findViewById(R.id.day)
        // The month range narrows only at the edges: starting at minValue in the first year,
        // ending at selectedYear in the last. With the defaults every branch covers 1 to 12.
        if (wheelTime.startYear == wheelTime.endYear) { //开始年等于终止年
            val dayAdapter =
                CommandHeader(wheelTime.minValue, wheelTime.selectedYear)
            wheelTime.dayWheel.adapter = dayAdapter
            wheelTime.dayWheel.currentItem = month + 1 - wheelTime.minValue
        } else if (year == wheelTime.startYear) {
            val dayAdapter: CommandHeader =
                CommandHeader(wheelTime.minValue, 12)
            wheelTime.dayWheel.adapter = dayAdapter
            wheelTime.dayWheel.currentItem = month + 1 - wheelTime.minValue
        } else if (year == wheelTime.endYear) {
            val dayAdapter: CommandHeader =
                CommandHeader(1, wheelTime.selectedYear)
            wheelTime.dayWheel.adapter = dayAdapter
            // With months starting at 1, the zero-based Calendar month already equals the
            // position: March (2) gives 2.
            wheelTime.dayWheel.currentItem = month
        } else {
            val dayAdapter: CommandHeader =
                CommandHeader(1, 12)
            wheelTime.dayWheel.adapter = dayAdapter
            wheelTime.dayWheel.currentItem = month
        }
        wheelTime.dayWheel.setGravity(wheelTime.maxValue)
        wheelTime.yearWheel = view.findViewById(R.id.year)
        val yearAdapter: CommandHeader
        val leapYear: Boolean // 是否为闰年
        // Gregorian rule: 2024 and 2000 are leap years, 1900 is not.
        leapYear = year % 4 == 0 && year % 100 != 0 || year % 400 == 0
        // Day bounds follow the month length, except the very first month starts at selectedMonth
        // and the very last ends at selectedDay; both apply when start and end month coincide.
        if ((wheelTime.startYear == wheelTime.endYear) &&  //开始年等于终止年
            wheelTime.minValue == wheelTime.selectedYear
        ) { //开始月等于终止月
            if (list_big.contains((month + 1).toString())) {
                // The clamp writes back into wheelTime.selectedDay, so the lowered value stays for
                // later calls.
                if (wheelTime.selectedDay > 31) {
                    wheelTime.selectedDay = 31
                }
                yearAdapter = CommandHeader(
                    wheelTime.selectedMonth,
                    wheelTime.selectedDay
                )
                wheelTime.yearWheel.adapter = yearAdapter
            } else if (list_little.contains((month + 1).toString())) {
                if (wheelTime.selectedDay > 30) {
                    wheelTime.selectedDay = 30
                }
                yearAdapter = CommandHeader(
                    wheelTime.selectedMonth,
                    wheelTime.selectedDay
                )
                wheelTime.yearWheel.adapter = yearAdapter
            } else {
                if (leapYear) {
                    if (wheelTime.selectedDay > 29) {
                        wheelTime.selectedDay = 29
                    }
                    yearAdapter = CommandHeader(
                        wheelTime.selectedMonth,
                        wheelTime.selectedDay
                    )
                    wheelTime.yearWheel.adapter = yearAdapter
                } else {
                    if (wheelTime.selectedDay > 28) {
                        wheelTime.selectedDay = 28
                    }
                    yearAdapter = CommandHeader(
                        wheelTime.selectedMonth,
                        wheelTime.selectedDay
                    )
                    wheelTime.yearWheel.adapter = yearAdapter
                }
            }
            // Position is day minus the first day: day 10 with selectedMonth 1 gives 9.
            wheelTime.yearWheel.currentItem = day - wheelTime.selectedMonth
        } else if (year == wheelTime.startYear && month + 1 == wheelTime.minValue) {
            if (list_big.contains((month + 1).toString())) {
                yearAdapter = CommandHeader(wheelTime.selectedMonth, 31)
                wheelTime.yearWheel.adapter = yearAdapter
            } else if (list_little.contains((month + 1).toString())) {
                yearAdapter = CommandHeader(wheelTime.selectedMonth, 30)
                wheelTime.yearWheel.adapter = yearAdapter
            } else {
                if (leapYear) {
                    yearAdapter = CommandHeader(wheelTime.selectedMonth, 29)
                    wheelTime.yearWheel.adapter = yearAdapter
                } else {
                    yearAdapter = CommandHeader(wheelTime.selectedMonth, 28)
                    wheelTime.yearWheel.adapter = yearAdapter
                }
            }
            wheelTime.yearWheel.currentItem = day - wheelTime.selectedMonth
        } else if (year == wheelTime.endYear && month + 1 == wheelTime.selectedYear) {
            if (list_big.contains((month + 1).toString())) {
                if (wheelTime.selectedDay > 31) {
                    wheelTime.selectedDay = 31
                }
                yearAdapter = CommandHeader(1, wheelTime.selectedDay)
                wheelTime.yearWheel.adapter = yearAdapter
            } else if (list_little.contains((month + 1).toString())) {
                if (wheelTime.selectedDay > 30) {
                    wheelTime.selectedDay = 30
                }
                yearAdapter = CommandHeader(1, wheelTime.selectedDay)
                wheelTime.yearWheel.adapter = yearAdapter
            } else {
                if (leapYear) {
                    if (wheelTime.selectedDay > 29) {
                        wheelTime.selectedDay = 29
                    }
                    yearAdapter =
                        CommandHeader(1, wheelTime.selectedDay)
                    wheelTime.yearWheel.adapter = yearAdapter
                } else {
                    if (wheelTime.selectedDay > 28) {
                        wheelTime.selectedDay = 28
                    }
                    yearAdapter =
                        CommandHeader(1, wheelTime.selectedDay)
                    wheelTime.yearWheel.adapter = yearAdapter
                }
            }
            wheelTime.yearWheel.currentItem = day - 1
        } else {
            if (list_big.contains((month + 1).toString())) {
                yearAdapter = CommandHeader(1, 31)
                wheelTime.yearWheel.adapter = yearAdapter
            } else if (list_little.contains((month + 1).toString())) {
                yearAdapter = CommandHeader(1, 30)
                wheelTime.yearWheel.adapter = yearAdapter
            } else {
                if (leapYear) {
                    yearAdapter = CommandHeader(wheelTime.selectedMonth, 29)
                    wheelTime.yearWheel.adapter = yearAdapter
                } else {
                    yearAdapter = CommandHeader(wheelTime.selectedMonth, 28)
                    wheelTime.yearWheel.adapter = yearAdapter
                }
            }
            wheelTime.yearWheel.currentItem = day - 1
        }
        wheelTime.yearWheel.setGravity(wheelTime.maxValue)
        // Only the first two wheels get a WheelScrollListener, sharing the month lists and passing
        // 0 and 1 as last argument; yearWheel gets none.
        wheelTime.monthWheel.setOnItemSelectedListener( WheelScrollListener(wheelTime, list_big, list_little,0))
        wheelTime.dayWheel.setOnItemSelectedListener(  WheelScrollListener(wheelTime, list_big, list_little,1))
        val type = wheelTime.flags
        // The check runs after adapters and listeners are set, so a wrong-length array throws with
        // the wheels already rebuilt.
        if (type.size != 6) {
            throw  IllegalArgumentException("type[] length is not 6")
        }
        wheelTime.monthWheel.visibility = if (type[0]) View.VISIBLE else View.GONE
        wheelTime.dayWheel.visibility = if (type[1]) View.VISIBLE else View.GONE
        wheelTime.yearWheel.visibility = if (type[2]) View.VISIBLE else View.GONE
        //set字体大小
        wheelTime.yearWheel.setTextSize(wheelTime.count.toFloat())
        wheelTime.dayWheel.setTextSize(wheelTime.count.toFloat())
        wheelTime.monthWheel.setTextSize(wheelTime.count.toFloat())
    }

    /**
     * A null Calendar makes initWheels fall back to the current time.
     */
    fun setDate(date: Calendar?) {
        dateHolder.target = date
        initWheels()
    }
}
