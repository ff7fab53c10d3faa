/*
 * Writes a record into a Parcel field by field for the CREATOR (TypedParcelCreator kind 3). Each
 * array appears in the stream only when its stored size field is positive, so those size fields,
 * not the arrays' own lengths, decide the layout.
 */
package app.adapter;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import app.map.options.TypedParcelCreator;

/**
 * Two ints, two int arrays each after its stored size, three flags and a list of
 * {@link IntArrayFlagParcel} items, written plainly in that order.
 */
public final class IntArrayPairParcel implements Parcelable {
    public static final Parcelable.Creator<IntArrayPairParcel> CREATOR = (Parcelable.Creator) new TypedParcelCreator(3);
    public int first;
    public int second;
    public int firstSize;
    public int[] firstValues;
    public int secondSize;
    public int[] secondValues;
    public boolean enabled;
    public boolean visible;
    public boolean locked;
    public List items;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(first);
        dest.writeInt(second);
        dest.writeInt(firstSize);
        // With firstSize 0 only the count is written; with firstSize 2, writeIntArray adds the
        // array's own length and then its elements.
        if (firstSize > 0) {
            dest.writeIntArray(firstValues);
        }
        dest.writeInt(secondSize);
        if (secondSize > 0) {
            dest.writeIntArray(secondValues);
        }
        dest.writeInt(enabled ? 1 : 0);
        dest.writeInt(visible ? 1 : 0);
        dest.writeInt(locked ? 1 : 0);
        // writeList writes the item count, or -1 for a null list, and then each item tagged with
        // its type.
        dest.writeList(items);
    }
}
