/*
 * Mutable state shared by the picker wheels and WheelScrollListener. The year bounds, range limits
 * and the current year live in public fields that listeners read and write. adjustDayRange
 * rebuilds the range on yearWheel for a given month.
 */
package app.sortie;

import app.adapter.CommandHeader;

import com.contrarywind.view.WheelView;
import com.ixdenix.ags.view.widget.DatePickerView;

import java.text.SimpleDateFormat;
import java.util.List;

public final class DateWheelState {

    public DatePickerView datePicker;

    public WheelView yearWheel;
    public WheelView monthWheel;
    public WheelView dayWheel;
    public boolean[] flags;

    public int startYear;
    public int endYear;
    public int minValue;
    public int selectedYear = 0;
    public int count;
    public int maxValue;
    public int currentIndex;
    public int selectedMonth;
    public int selectedDay;

    public static final SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Caps max by month length, looking the month up as a string in the two lists, then keeps the
     * wheel's position inside the new range. Any month absent from both lists is treated as
     * February.
     */
    public final void adjustDayRange(int year, int month, int min, int max, List thirtyOneDayMonths, List thirtyDayMonths) {
        int currentItem = yearWheel.getCurrentItem();

        if (thirtyOneDayMonths.contains(String.valueOf(month))) {
            if (max > 31) {
                max = 31;
            }
            yearWheel.setAdapter(new CommandHeader(min, max));
        } else if (thirtyDayMonths.contains(String.valueOf(month))) {
            if (max > 30) {
                max = 30;
            }
            yearWheel.setAdapter(new CommandHeader(min, max));
        } else if ((year % 4 == 0) && (year % 100 != 0) || (year % 400 == 0)) {
            if (max > 29) {
                max = 29;
            }
            yearWheel.setAdapter(new CommandHeader(min, max));
        } else {
            if (max > 28) {
                max = 28;
            }
            yearWheel.setAdapter(new CommandHeader(min, max));
        }

        // The old position was read before the adapter swap, so when the range gets shorter the
        // wheel moves to its last item.
        if (currentItem > ((CommandHeader) yearWheel.getAdapter()).getItemCount() - 1) {
            currentItem = ((CommandHeader) yearWheel.getAdapter()).getItemCount() - 1;
            yearWheel.setCurrentItem(currentItem);
        }
    }

}
