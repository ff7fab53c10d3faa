package app.map.options;

import android.os.Parcel;
import android.os.Parcelable;

import app.map2.ViewUtils;
import app.parcel.AbstractSafeParcelable;

/**
 * The shape drawn at one end of a polyline: a type (0 butt, 1 round, 2 square, 3 custom), and for a
 * custom cap its bitmap and reference width.
 */
public class Cap extends AbstractSafeParcelable {
    public static final Parcelable.Creator<Cap> CREATOR = (Parcelable.Creator) new TypedParcelCreator(22);
    public final int code;
    public final BitmapDescriptor descriptor;
    public final Float width;

    public Cap(int code, BitmapDescriptor descriptor, Float width) {
        this.code = code;
        this.descriptor = descriptor;
        this.width = width;
    }

    /** The cap of the kind its type names; a type not known keeps this cap as it is. */
    public final Cap getDelegate() {
        switch (code) {
            case 0:
            case 1:
            case 2:
                return new StyledCap(code, null, null, code);
            case 3:
                return new CustomCap(descriptor, width);
            default:
                return this;
        }
    }

    /** Type as field 2, the bitmap's binder as 3, the width as 4; an absent width writes nothing. */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int block = ViewUtils.startBlock(parcel, 20293);
        ViewUtils.writeSize(parcel, 2, 4);
        parcel.writeInt(code);
        ViewUtils.writeBinder(parcel, 3, descriptor == null ? null : descriptor.delegate.asBinder());
        if (width != null) {
            ViewUtils.writeSize(parcel, 4, 4);
            parcel.writeFloat(width);
        }
        ViewUtils.endBlock(parcel, block);
    }
}
