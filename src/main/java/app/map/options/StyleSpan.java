/*
 * Pairs a stroke style with a positive length and writes both into a parcel as fields 2 and 3
 * inside one block.
 */
package app.map.options;

import android.os.Parcel;
import android.os.Parcelable;

import app.map2.ViewUtils;
import app.parcel.AbstractSafeParcelable;

/**
 * One span entry on a styled polyline — associates a {@link StrokeStyle}
 * with a length.
 */
public final class StyleSpan extends AbstractSafeParcelable
{
    public static final Parcelable.Creator<StyleSpan> CREATOR = (Parcelable.Creator) new TypedParcelCreator(21);
    public final StrokeStyle style;
    public final double length;

    /**
     * Constructor. Throws if {@code length <= 0}.
     */
    public StyleSpan(StrokeStyle styleIn, double lengthIn)
    {
        // Zero and negative lengths throw, so 0.5 is accepted and 0.0 is rejected; the style is
        // stored without a check.
        if (lengthIn <= 0.0)
            throw new IllegalArgumentException("A style must be applied to some segments on a polyline.");
        else
        {
            style = styleIn;
            length = lengthIn;
            return;
        }
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags)
    {
        int symbol = ViewUtils.startBlock(parcel, 20293);
        ViewUtils.writeConfig(parcel, 2, style, flags);
        // Size 8 matches the eight bytes of the double that follows.
        ViewUtils.writeSize(parcel, 3, 8);
        parcel.writeDouble(length);
        ViewUtils.endBlock(parcel, symbol);
    }
}
