package app.adapter;

import android.os.Parcel;
import android.os.Parcelable;

import app.map.options.TypedParcelCreator;

/**
 * Two ints, a flag and an optional int array. The array goes after its count; an absent or empty
 * array is written as the count 0 alone.
 */
public final class IntArrayFlagParcel implements Parcelable {
    public static final Parcelable.Creator<IntArrayFlagParcel> CREATOR = (Parcelable.Creator) new TypedParcelCreator(2);
    public int first;
    public int second;
    public boolean flag;
    public int[] values;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(first);
        dest.writeInt(second);
        dest.writeInt(flag ? 1 : 0);
        if (values != null && values.length > 0) {
            dest.writeInt(values.length);
            dest.writeIntArray(values);
        } else {
            dest.writeInt(0);
        }
    }
}
