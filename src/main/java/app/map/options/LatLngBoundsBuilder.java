package app.map.options;

import app.service.client.Preconditions;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Builder for a {@link LatLngBounds} that grows to contain every
 * included point. Longitudes wrap around the antimeridian.
 */
public final class LatLngBoundsBuilder
{
    // Initial extremes — inverted so the first include() expands them
    // onto a real point.
    public double minLat = java.lang.Double.POSITIVE_INFINITY;
    /**
     * Latitude starts at -infinity for the max and +infinity for the min, so the first min/max
     * call takes the point's latitude.
     */
    public double maxLat = java.lang.Double.NEGATIVE_INFINITY;
    /**
     * NaN marks that no point has been included yet. Both the first-point branch and build() test
     * for it.
     */
    public double minLng = java.lang.Double.NaN;
    public double maxLng = java.lang.Double.NaN;

    /** Expand the bounds to contain {@code point}. */
    public final void include(LatLng point)
    {
        Preconditions.checkNotNullWithMessage("point must not be null", point);
        minLat = Math.min(minLat, point.latitude);
        maxLat = Math.max(maxLat, point.latitude);
        double lng = point.longitude;
        if (Double.isNaN(minLng))
        {
            minLng = lng;
            maxLng = lng;
        } else
        {
            // When minLng is greater than maxLng, the range crosses the antimeridian, and a
            // longitude is inside if it lies on either side.
            if (minLng <= maxLng
                    ? minLng <= lng && lng <= maxLng
                    : minLng <= lng || lng <= maxLng)
            {
                // contained already
            } else if ((minLng - lng + 360.0) % 360.0 < (lng - maxLng + 360.0) % 360.0)
                minLng = lng;
            else
                maxLng = lng;
        }
    }

    /**
     * Fails if include() was never called. The southwest corner may have a larger longitude than
     * the northeast one when the range wraps.
     */
    public final LatLngBounds build()
    {
        Preconditions.checkState("no included points", !Double.isNaN(minLng));
        LatLng sw = new LatLng(minLat, minLng);
        LatLng ne = new LatLng(maxLat, maxLng);
        return new LatLngBounds(sw, ne);
    }
}
