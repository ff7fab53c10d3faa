/*
 * Builds one fixed location engine request when constructed, taking only the fastest interval from
 * a LocationConfig. Two holders compare and hash as their requests do.
 */
package app.location.compat;

import com.mapbox.common.location.compat.LocationEngineRequest;

import java.util.Objects;

public final class LocationRequestHolder {
    public final LocationEngineRequest request;

    /**
     * The config is read only here, so later changes to its fastestInterval never reach an
     * existing holder. The base interval is 1000 ms, and displacement and max wait are zero.
     */
    public LocationRequestHolder(LocationConfig locationConfig) {
        request = new LocationEngineRequest.Builder(1000L)
                .setPriority(0)
                .setDisplacement(0.0f)
                .setMaxWaitTime(0L)
                .setFastestInterval(locationConfig.fastestInterval)
                .build();
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || LocationRequestHolder.class != obj.getClass()) {
            return false;
        }
        return Objects.equals(this.request, ((LocationRequestHolder) obj).request);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(this.request);
    }
}
