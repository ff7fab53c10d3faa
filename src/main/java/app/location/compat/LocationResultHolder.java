/*
 * Wraps a location engine result so that holders compare, hash and print the same way the wrapped
 * result does.
 */
package app.location.compat;

import com.mapbox.common.location.compat.LocationEngineResult;

import java.util.Objects;

public final class LocationResultHolder {
    public final LocationEngineResult result;

    public LocationResultHolder(LocationEngineResult locationEngineResult) {
        this.result = locationEngineResult;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || LocationResultHolder.class != obj.getClass()) {
            return false;
        }
        return Objects.equals(this.result, ((LocationResultHolder) obj).result);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(this.result);
    }

    @Override
    public final String toString() {
        // A null result throws NullPointerException here, even though equals and hashCode accept
        // null.
        return this.result.toString();
    }
}
