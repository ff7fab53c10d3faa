package app.parcel;

/** Flags the map client writes its parcelables with (0: a plain write, no return value). */
public final class ParcelCodes {
    public static final int flags = 0;

    private ParcelCodes() {
    }
}
