/*
 * Reacts to a wheel settling on a new index and keeps the date wheels inside a bounded range. Mode
 * 0 turns the index into a year and stores it in state.currentIndex. It then rebuilds the month
 * choices on state.dayWheel and sets the day range. Any other mode treats the index as a month
 * position and sets the day range for the stored year. As the code uses them, minValue is the
 * lowest month in startYear and selectedYear is the highest month in endYear. selectedMonth is the
 * first day allowed in that lowest month, and selectedDay is the last day allowed in that highest
 * month.
 */
package app.sortie;

import app.adapter.CommandHeader;
import app.callback2.IntCallback;

import java.util.List;

public final class WheelScrollListener implements IntCallback {

    public final DateWheelState state;
    public final List thirtyOneDayMonths;
    public final List thirtyDayMonths;

    // 0: year wheel changed, otherwise: month wheel changed
    public final int mode;

    public WheelScrollListener(DateWheelState state, List thirtyOneDayMonths, List thirtyDayMonths, int mode) {
        this.mode = mode;
        this.state = state;
        this.thirtyOneDayMonths = thirtyOneDayMonths;
        this.thirtyDayMonths = thirtyDayMonths;
    }

    @Override
    public final void accept(int index) {
        switch (mode){
            case 0:{
                // The year wheel starts at startYear, so index 3 with startYear 2020 means 2023.
                int year = state.startYear + index;
                this.state.currentIndex = year;
                // Read before the adapter swap, so the old month position can be clamped to the
                // new, possibly shorter, month list.
                int currentItem = this.state.dayWheel.getCurrentItem();
                if ( this.state.startYear ==  this.state.endYear) {
                    this.state.dayWheel.setAdapter(new CommandHeader(this.state.minValue,  this.state.selectedYear));
                    if (currentItem > ((CommandHeader) state.dayWheel.getAdapter()).getItemCount() - 1) {
                        currentItem = ((CommandHeader) this.state.dayWheel.getAdapter()).getItemCount() - 1;
                        this.state.dayWheel.setCurrentItem(currentItem);
                    }
                    int month = currentItem + this.state.minValue;
                    // In a one-month range both edge days apply. The first month starts at
                    // selectedMonth and the last ends at selectedDay. Other months span 1 to 31,
                    // which adjustDayRange trims to the month's length.
                    if ( this.state.minValue ==  this.state.selectedYear) {
                        this.state.adjustDayRange(year, month, this.state.selectedMonth, this.state.selectedDay, thirtyOneDayMonths, thirtyDayMonths);
                    } else if (month ==  this.state.minValue) {
                        this.state.adjustDayRange(year, month, this.state.selectedMonth, 31, thirtyOneDayMonths, thirtyDayMonths);
                    } else if (month ==  this.state.selectedYear) {
                        this.state.adjustDayRange(year, month, 1, this.state.selectedDay, thirtyOneDayMonths, thirtyDayMonths);
                    } else {
                        this.state.adjustDayRange(year, month, 1, 31, thirtyOneDayMonths, thirtyDayMonths);
                    }
                } else if (year ==  this.state.startYear) {
                    // In the first year, months run from minValue to 12. For example, minValue 5
                    // with the wheel at item 0 gives month 5, whose days start at selectedMonth.
                    this.state.dayWheel.setAdapter(new CommandHeader(this.state.minValue, 12));
                    if (currentItem > ((CommandHeader) state.dayWheel.getAdapter()).getItemCount() - 1) {
                        currentItem = ((CommandHeader) this.state.dayWheel.getAdapter()).getItemCount() - 1;
                        this.state.dayWheel.setCurrentItem(currentItem);
                    }
                    int month = currentItem + this.state.minValue;
                    if (month ==  this.state.minValue) {
                        this.state.adjustDayRange(year, month, this.state.selectedMonth, 31, thirtyOneDayMonths, thirtyDayMonths);
                    } else {
                        this.state.adjustDayRange(year, month, 1, 31, thirtyOneDayMonths, thirtyDayMonths);
                    }
                } else if (year ==  this.state.endYear) {
                    // In the last year, months run from 1 to selectedYear, and only month
                    // selectedYear stops at selectedDay.
                    this.state.dayWheel.setAdapter(new CommandHeader( 1,  this.state.selectedYear));
                    if (currentItem > ((CommandHeader) state.dayWheel.getAdapter()).getItemCount() - 1) {
                        currentItem = ((CommandHeader) this.state.dayWheel.getAdapter()).getItemCount() - 1;
                        this.state.dayWheel.setCurrentItem(currentItem);
                    }
                    int month = currentItem + 1;
                    if (month ==  this.state.selectedYear) {
                        this.state.adjustDayRange(year, month, 1, this.state.selectedDay, thirtyOneDayMonths, thirtyDayMonths);
                    } else {
                        this.state.adjustDayRange(year, month, 1, 31, thirtyOneDayMonths, thirtyDayMonths);
                    }
                } else {
                    // Middle years offer months 1 to 12 and days 1 to 31 before trimming.
                    this.state.dayWheel.setAdapter(new CommandHeader( 1,  12));
                    this.state.adjustDayRange(year, this.state.dayWheel.getCurrentItem() + 1, 1, 31, thirtyOneDayMonths, thirtyDayMonths);
                }
                break;
            }
            default:{
                // Wheel positions count from 0, so index + 1 is a position counted from 1. It is
                // not yet the calendar month when the list starts above January.
                int month = index + 1;
                if ( this.state.startYear ==  this.state.endYear) {
                    // Shifting by minValue gives the calendar month: with minValue 5, index 2
                    // gives 5 + 3 - 1 = 7.
                    int count = this.state.minValue + month - 1;
                    if ( this.state.minValue ==  this.state.selectedYear) {
                        this.state.adjustDayRange( this.state.currentIndex, count,  this.state.selectedMonth,  this.state.selectedDay, thirtyOneDayMonths, thirtyDayMonths);
                    } else if ( this.state.minValue == count) {
                        this.state.adjustDayRange( this.state.currentIndex, count,  this.state.selectedMonth, 31, thirtyOneDayMonths, thirtyDayMonths);
                    } else if ( this.state.selectedYear == count) {
                        this.state.adjustDayRange( this.state.currentIndex, count, 1,  this.state.selectedDay, thirtyOneDayMonths, thirtyDayMonths);
                    } else {
                        this.state.adjustDayRange( this.state.currentIndex, count, 1, 31, thirtyOneDayMonths, thirtyDayMonths);
                    }
                } else {
                    // The year comes from the last year-wheel change, which mode 0 stored in
                    // currentIndex.
                    int year = this.state.currentIndex;
                    int count;
                    if (year ==  this.state.startYear) {
                        count = this.state.minValue + month - 1;
                        if (count == this.state.minValue) {
                            this.state.adjustDayRange(year, count,  this.state.selectedMonth, 31, thirtyOneDayMonths, thirtyDayMonths);
                        } else {
                            this.state.adjustDayRange(year, count, 1, 31, thirtyOneDayMonths, thirtyDayMonths);
                        }
                    } else if (year ==  this.state.endYear) {
                        // The end year's month list starts at 1, so index + 1 is already the
                        // calendar month compared with selectedYear. The month passed on is read
                        // from dayWheel instead.
                        if (month ==  this.state.selectedYear) {
                            this.state.adjustDayRange(year,  this.state.dayWheel.getCurrentItem() + 1, 1,  this.state.selectedDay, thirtyOneDayMonths, thirtyDayMonths);
                        } else {
                            this.state.adjustDayRange(year,  this.state.dayWheel.getCurrentItem() + 1, 1, 31, thirtyOneDayMonths, thirtyDayMonths);
                        }
                    } else {
                        // Middle years start at January, so the month is used as it stands.
                        this.state.adjustDayRange(year, month, 1, 31, thirtyOneDayMonths, thirtyDayMonths);
                    }
                }
            }
        }
    }
}
