// Stand-in for the Mapbox Common SDK's com.mapbox.common.location.compat.LocationEngineRequest
// (the SDK is not served): the location update settings a location engine is asked with.
package com.mapbox.common.location.compat;

import java.util.Objects;

public final class LocationEngineRequest {

    public static final int PRIORITY_HIGH_ACCURACY = 0;
    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 1;
    public static final int PRIORITY_LOW_POWER = 2;
    public static final int PRIORITY_NO_POWER = 3;

    private final long interval;
    private final int priority;
    private final float displacement;
    private final long maxWaitTime;
    private final long fastestInterval;

    private LocationEngineRequest(Builder builder) {
        interval = builder.interval;
        priority = builder.priority;
        displacement = builder.displacement;
        maxWaitTime = builder.maxWaitTime;
        fastestInterval = builder.fastestInterval;
    }

    public long getInterval() {
        return interval;
    }

    public int getPriority() {
        return priority;
    }

    public float getDisplacement() {
        return displacement;
    }

    public long getMaxWaitTime() {
        return maxWaitTime;
    }

    public long getFastestInterval() {
        return fastestInterval;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LocationEngineRequest)) {
            return false;
        }
        LocationEngineRequest r = (LocationEngineRequest) o;
        return interval == r.interval && priority == r.priority
                && Float.compare(displacement, r.displacement) == 0
                && maxWaitTime == r.maxWaitTime && fastestInterval == r.fastestInterval;
    }

    @Override
    public int hashCode() {
        return Objects.hash(interval, priority, displacement, maxWaitTime, fastestInterval);
    }

    public static final class Builder {
        private final long interval;
        private int priority = PRIORITY_HIGH_ACCURACY;
        private float displacement;
        private long maxWaitTime;
        private long fastestInterval;

        /** interval: the wanted time between updates, in milliseconds. */
        public Builder(long interval) {
            this.interval = interval;
        }

        public Builder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public Builder setDisplacement(float displacement) {
            this.displacement = displacement;
            return this;
        }

        public Builder setMaxWaitTime(long maxWaitTime) {
            this.maxWaitTime = maxWaitTime;
            return this;
        }

        public Builder setFastestInterval(long fastestInterval) {
            this.fastestInterval = fastestInterval;
            return this;
        }

        public LocationEngineRequest build() {
            return new LocationEngineRequest(this);
        }
    }
}
