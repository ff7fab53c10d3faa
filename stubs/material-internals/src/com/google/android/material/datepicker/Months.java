// Stands in for package-private and private members of Material's date picker (the Month class, its
// create(year, month), and CalendarConstraints' constructor), which the app's merged parcel creator
// (app.parcel2.ParcelCreator, kinds 6 and 8) calls, as it did when it lived in this package. Months
// are handed out as Parcelable, since the Month type is not visible outside this package.
package com.google.android.material.datepicker;

import android.os.Parcelable;

public final class Months {

    private Months() {
    }

    /** The class loader that reads Months from a parcel. */
    public static ClassLoader classLoader() {
        return Month.class.getClassLoader();
    }

    /** The month of the given year and month (0 = January). */
    public static Parcelable create(int year, int month) {
        return Month.create(year, month);
    }

    /** An empty array of Months. */
    public static Parcelable[] newArray(int size) {
        return new Month[size];
    }

    /**
     * Constraints from start to end that open at openAt (null: the current month when inside the
     * range), with the given validator and first day of the week.
     */
    public static CalendarConstraints constraints(Parcelable start, Parcelable end,
            CalendarConstraints.DateValidator validator, Parcelable openAt, int firstDayOfWeek) {
        CalendarConstraints.Builder builder = new CalendarConstraints.Builder()
                .setStart(((Month) start).timeInMillis)
                .setEnd(((Month) end).timeInMillis)
                .setFirstDayOfWeek(firstDayOfWeek);
        if (validator != null) {
            builder.setValidator(validator);
        }
        if (openAt != null) {
            builder.setOpenAt(((Month) openAt).timeInMillis);
        }
        return builder.build();
    }
}
