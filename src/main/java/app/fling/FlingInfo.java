/*
 * Immutable result of SplineFlingCalculator.getFlingInfo: the starting velocity plus the travel
 * distance and duration derived from it. Equality and hashing cover all three fields, so two
 * results match only when every field matches.
 */
package app.fling;

public final class FlingInfo {

    public final float initialVelocity;
    public final float distance;
    public final long duration;

    public FlingInfo(float initialVelocity, float distance, long duration) {
        this.initialVelocity = initialVelocity;
        this.distance = distance;
        this.duration = duration;
    }

    @Override
    public final String toString() {
        return "FlingInfo(initialVelocity=" + this.initialVelocity + ", distance=" + this.distance + ", duration=" + this.duration + ')';
    }

    @Override
    public final int hashCode() {
        int result = Float.hashCode(this.initialVelocity);
        result = result * 31 + Float.hashCode(this.distance);
        return result * 31 + Long.hashCode(this.duration);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other)
            return true;
        if (!(other instanceof FlingInfo))
            return false;
        FlingInfo info = (FlingInfo) other;
        // Float.compare treats NaN as equal to NaN and 0.0 as unequal to -0.0, which agrees with
        // the Float.hashCode values used in hashCode.
        return Float.compare(this.initialVelocity, info.initialVelocity) == 0 && Float.compare(this.distance, info.distance) == 0 && this.duration == info.duration;
    }
}
