package app.adapter;

import android.os.Parcel;
import android.os.Parcelable;

import app.map.options.TypedParcelCreator;

/**
 * Two ints and a flag, written plainly in that order (the flag as 1 or 0).
 */
public final class TriIntParcel implements Parcelable {
    public static final Parcelable.Creator<TriIntParcel> CREATOR = (Parcelable.Creator) new TypedParcelCreator(1);
    public int first;
    public int second;
    public boolean flag;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(first);
        dest.writeInt(second);
        dest.writeInt(flag ? 1 : 0);
    }
}
