/*
 * Holds styled-polyline options and writes them into a parcel as fields 2 to 13 inside one block.
 * The full constructor starts from the defaults and then overwrites them. It keeps the default
 * caps and empty span list when null is passed for those, while points and pattern are stored as
 * given. When written, each span is rebuilt: its color pair and texture are kept, but its width
 * becomes this line's width and its boolean flag becomes this line's visible value. The stored
 * spans are left unchanged; only the written copies differ.
 */
package app.map.options;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Pair;

import app.map2.ViewUtils;
import app.parcel.AbstractSafeParcelable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Polyline options that carry a list of {@link StyleSpan}s, each pairing
 * a {@link StrokeStyle} with a segment count. When written, every span's
 * style takes this line's width and visibility.
 */
public final class StylePolylineOptions extends AbstractSafeParcelable
{
    public static final Parcelable.Creator<StylePolylineOptions> CREATOR = (Parcelable.Creator) new TypedParcelCreator(27);
    public final ArrayList points;
    public float width = 10.0F;
    public int color = 0xFF000000;
    public float zIndex = 0.0F;
    public boolean visible = true;
    public boolean geodesic = false;
    public boolean clickable = false;
    /**
     * Caps default to new StyledCap instances, and the constructor keeps them when passed null, so
     * writeToParcel has a cap to call getDelegate on.
     */
    public Cap startCap = new StyledCap();
    public Cap endCap = new StyledCap();
    public int jointType = 0;
    public ArrayList pattern = null;
    public ArrayList spans = new ArrayList();

    public StylePolylineOptions() {
        this.points = new ArrayList();
    }

    public StylePolylineOptions(ArrayList points, float width, int color, float zIndex, boolean visible, boolean geodesic, boolean clickable, Cap startCap, Cap endCap, int jointType, ArrayList pattern, ArrayList spans) {
        // Defaults are reassigned before the arguments, so the null-guarded fields below keep
        // these values when their argument is null.
        this.width = 10.0F;
        this.color = -16777216;
        this.zIndex = 0.0F;
        this.visible = true;
        this.geodesic = false;
        this.clickable = false;
        this.startCap = new StyledCap();
        this.endCap = new StyledCap();
        this.jointType = 0;
        this.pattern = null;
        this.spans = new ArrayList();
        this.points = points;
        this.width = width;
        this.color = color;
        this.zIndex = zIndex;
        this.visible = visible;
        this.geodesic = geodesic;
        this.clickable = clickable;
        if (startCap != null)
            this.startCap = startCap;
        if (endCap != null)
            this.endCap = endCap;
        this.jointType = jointType;
        this.pattern = pattern;
        if (spans != null)
            this.spans = spans;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int symbol = ViewUtils.startBlock(parcel, 20293);
        ViewUtils.writePositionedList(parcel, 2, points);
        float width = this.width;
        ViewUtils.writeSize(parcel, 3, 4);
        parcel.writeFloat(width);
        int color = this.color;
        ViewUtils.writeSize(parcel, 4, 4);
        parcel.writeInt(color);
        float zIndex = this.zIndex;
        ViewUtils.writeSize(parcel, 5, 4);
        parcel.writeFloat(zIndex);
        ViewUtils.writeSize(parcel, 6, 4);
        parcel.writeInt(this.visible ? 1 : 0);
        ViewUtils.writeSize(parcel, 7, 4);
        parcel.writeInt(this.geodesic ? 1 : 0);
        ViewUtils.writeSize(parcel, 8, 4);
        parcel.writeInt(this.clickable ? 1 : 0);
        // Caps are not written directly; their delegates go out as fields 9 and 10.
        ViewUtils.writeConfig(parcel, 9, this.startCap.getDelegate(), flags);
        ViewUtils.writeConfig(parcel, 10, this.endCap.getDelegate(), flags);
        ViewUtils.writeSize(parcel, 11, 4);
        parcel.writeInt(this.jointType);
        ViewUtils.writePositionedList(parcel, 12, this.pattern);
        List spans = this.spans;
        // A copy is built at the span count, so writing never alters the spans held by this
        // object.
        ArrayList list = new ArrayList(spans.size());
        Iterator iterator = spans.iterator();
        while (iterator.hasNext()) {
            StyleSpan styleSpan = (StyleSpan)iterator.next();
            StrokeStyle strokeStyle = styleSpan.style;
            float spanWidth = strokeStyle.width;
            Integer spanColor = strokeStyle.color;
            Integer spanSecondaryColor = strokeStyle.secondaryColor;
            // The two colors are boxed into a Pair and unboxed again, which leaves their values
            // unchanged.
            Pair pair = new Pair(spanColor, spanSecondaryColor);
            int intValue = ((Integer)pair.first).intValue();
            int intValue2 = ((Integer)pair.second).intValue();
            float lineWidth = this.width;
            boolean visible = this.visible;
            // Example: on a line of width 12 with visible true, a span styled at width 3 is
            // written with width 12, flag true, and its own colors and texture.
            StrokeStyle strokeStyle2 = new StrokeStyle(lineWidth, intValue, intValue2, visible, strokeStyle.texture);
            // The length already passed StyleSpan's positive check, so building the copy cannot
            // throw.
            double length = styleSpan.length;
            list.add(new StyleSpan(strokeStyle2, length));
        }
        // The rebuilt spans go out as field 13, after the pattern.
        ViewUtils.writePositionedList(parcel, 13, list);
        ViewUtils.endBlock(parcel, symbol);
    }
}
