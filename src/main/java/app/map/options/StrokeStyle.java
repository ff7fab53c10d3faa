package app.map.options;

import android.os.Parcel;
import android.os.Parcelable;

import app.map2.ViewUtils;
import app.parcel.AbstractSafeParcelable;

/**
 * Stroke style of a styled polyline, bundled into a {@link StyleSpan}.
 *
 * <p>Fields:</p>
 * <ul>
 *   <li>{@code width} — width of the stroke</li>
 *   <li>{@code color} / {@code secondaryColor} — color pair</li>
 *   <li>{@code gradient} — boolean flag written with the style</li>
 *   <li>{@code texture} — optional bitmap holder</li>
 * </ul>
 */
public final class StrokeStyle extends AbstractSafeParcelable {
    /**
     * Type id 20 selects this class in the shared creator.
     */
    public static final Parcelable.Creator<StrokeStyle> CREATOR = (Parcelable.Creator) new TypedParcelCreator(20);
    public final float width;
    public final int color;
    public final int secondaryColor;
    public final boolean gradient;
    public final BinderHolder texture;

    public StrokeStyle(float width, int color, int secondaryColor, boolean gradient, BinderHolder texture) {
        this.width = width;
        this.color = color;
        this.secondaryColor = secondaryColor;
        this.gradient = gradient;
        this.texture = texture;
    }

    /**
     * Width, the two colors and the flag are fixed 4-byte fields 2 to 5. The texture, field 6, may
     * be null.
     */
    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int symbol = ViewUtils.startBlock(parcel, 20293);
        float width = this.width;
        ViewUtils.writeSize(parcel, 2, 4);
        parcel.writeFloat(width);
        int color = this.color;
        ViewUtils.writeSize(parcel, 3, 4);
        parcel.writeInt(color);
        int secondaryColor = this.secondaryColor;
        ViewUtils.writeSize(parcel, 4, 4);
        parcel.writeInt(secondaryColor);
        ViewUtils.writeSize(parcel, 5, 4);
        parcel.writeInt(this.gradient ? 1 : 0);
        ViewUtils.writeConfig(parcel, 6, this.texture, flags);
        ViewUtils.endBlock(parcel, symbol);
    }
}
