/*
 * Holds the drawing options of a polyline and writes them into a parcel as numbered fields inside
 * one enclosing block. The no-argument constructor sets defaults: width 10, opaque black, geodesic
 * on, not visible, not clickable, no pattern, and empty point and segment lists. The full
 * constructor stores every argument as given, nulls included. writeToParcel emits fields 2 to 12
 * in order and skips field 3 when segments is null.
 */
package app.map.options;

import android.os.Parcel;
import android.os.Parcelable;

import app.map2.ViewUtils;
import app.parcel.AbstractSafeParcelable;

import java.util.ArrayList;

/**
 * Drawing options for a shape outline, written as a safe parcel.
 * The {@code segments} list is only written when it is not null.
 */
public final class PolylineOptions
        extends AbstractSafeParcelable
{
    public static final Parcelable.Creator<PolylineOptions> CREATOR =
            (Parcelable.Creator) new TypedParcelCreator(0);

    public final ArrayList points;
    public final ArrayList segments;
    /**
     * width, color, zIndex and rotation can be changed after construction; the other options are
     * fixed.
     */
    public float width;
    public int color;
    public int zIndex;
    public float rotation;
    public final boolean geodesic;
    public final boolean visible;
    public final boolean clickable;
    public final int jointType;
    public final ArrayList pattern;

    public PolylineOptions() {
        this.width = 10.0f;
        // -16777216 is 0xFF000000, opaque black as an ARGB color int.
        this.color = -16777216;
        this.zIndex = 0;
        this.rotation = 0.0f;
        this.geodesic = true;
        this.visible = false;
        this.clickable = false;
        this.jointType = 0;
        this.pattern = null;
        this.points = new ArrayList();
        this.segments = new ArrayList();
    }

    public PolylineOptions(ArrayList points, ArrayList segments, float width, int color, int zIndex, float rotation, boolean geodesic, boolean visible, boolean clickable, int jointType, ArrayList pattern) {
        this.points = points;
        this.segments = segments;
        this.width = width;
        this.color = color;
        this.zIndex = zIndex;
        this.rotation = rotation;
        this.geodesic = geodesic;
        this.visible = visible;
        this.clickable = clickable;
        this.jointType = jointType;
        this.pattern = pattern;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The handle returned here is passed to endBlock at the end, so the block encloses fields
        // 2 through 12.
        int block = ViewUtils.startBlock(parcel, 20293);
        ViewUtils.writePositionedList(parcel, 2, this.points);
        ArrayList segments = this.segments;
        // Segments are written by hand inside their own field-3 block, so a null list writes
        // nothing for that field.
        if (segments != null) {
            int segmentsBlock = ViewUtils.startBlock(parcel, 3);
            parcel.writeList(segments);
            ViewUtils.endBlock(parcel, segmentsBlock);
        }
        // Each scalar is preceded by writeSize with its field number and 4, the byte count of the
        // float or int that follows.
        ViewUtils.writeSize(parcel, 4, 4);
        parcel.writeFloat(this.width);
        int color = this.color;
        ViewUtils.writeSize(parcel, 5, 4);
        parcel.writeInt(color);
        int zIndex = this.zIndex;
        ViewUtils.writeSize(parcel, 6, 4);
        parcel.writeInt(zIndex);
        float rotation = this.rotation;
        ViewUtils.writeSize(parcel, 7, 4);
        parcel.writeFloat(rotation);
        ViewUtils.writeSize(parcel, 8, 4);
        // Booleans are written as ints: 1 for true, 0 for false.
        parcel.writeInt((int)(this.geodesic ? 1 : 0));
        ViewUtils.writeSize(parcel, 9, 4);
        parcel.writeInt((int)(this.visible ? 1 : 0));
        ViewUtils.writeSize(parcel, 10, 4);
        parcel.writeInt((int)(this.clickable ? 1 : 0));
        ViewUtils.writeSize(parcel, 11, 4);
        parcel.writeInt(this.jointType);
        // Pattern is field 12, the last field inside the block.
        ViewUtils.writePositionedList(parcel, 12, this.pattern);
        ViewUtils.endBlock(parcel, block);
    }
}
