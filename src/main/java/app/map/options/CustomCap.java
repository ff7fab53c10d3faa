package app.map.options;

import app.service.client.Preconditions;
import app.fling.LogHelper;

/**
 * A cap whose appearance is given by a {@link BitmapDescriptor} and a
 * positive reference width.
 */
public final class CustomCap extends Cap
{
    public final BitmapDescriptor bitmapDescriptor;
    public final float refWidth;

    /**
     * Cap type 3. The check runs inside the super call, so bad arguments fail before any base
     * state is set.
     */
    public CustomCap(BitmapDescriptor bitmapDescriptor, float refWidth)
    {
        // The arguments are validated before the base constructor runs.
        super(3, checkArguments(bitmapDescriptor, refWidth), refWidth);
        this.bitmapDescriptor = bitmapDescriptor;
        this.refWidth = refWidth;
    }

    private static BitmapDescriptor checkArguments(BitmapDescriptor bitmapDescriptor, float refWidth)
    {
        Preconditions.checkNotNullWithMessage("bitmapDescriptor must not be null", bitmapDescriptor);
        // A width of zero or a negative width is refused, while NaN passes this check.
        if (refWidth <= 0.0f)
            throw new IllegalArgumentException("refWidth must be positive");
        return bitmapDescriptor;
    }

    @Override
    public final String toString()
    {
        return LogHelper.concat("[CustomCap: bitmapDescriptor=", String.valueOf(bitmapDescriptor), " refWidth=")
                .append(refWidth)
                .append("]")
                .toString();
    }
}
