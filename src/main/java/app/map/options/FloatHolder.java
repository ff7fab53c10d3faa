package app.map.options;

import android.os.Parcel;
import android.os.Parcelable;

import app.map2.ViewUtils;
import app.parcel.AbstractSafeParcelable;

/**
 * One item of a stroke pattern: its type and, where the type has one, its length.
 */
public final class FloatHolder extends AbstractSafeParcelable {
    public static final Parcelable.Creator<FloatHolder> CREATOR = (Parcelable.Creator) new TypedParcelCreator(26);
    public final int type;
    public final Float length;

    public FloatHolder(int type, Float length) {
        this.type = type;
        this.length = length;
    }

    /** Type as field 2, the length as 3; an absent length writes nothing. */
    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int block = ViewUtils.startBlock(parcel, 20293);
        ViewUtils.writeSize(parcel, 2, 4);
        parcel.writeInt(type);
        if (length != null) {
            ViewUtils.writeSize(parcel, 3, 4);
            parcel.writeFloat(length);
        }
        ViewUtils.endBlock(parcel, block);
    }
}
