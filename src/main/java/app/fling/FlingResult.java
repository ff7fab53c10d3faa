/*
 * Immutable pair returned by SplineCurves.splineFor: a distance coefficient read from the spline
 * table and the table's local slope. Equality and hashing compare both floats.
 */
package app.fling;

public final class FlingResult {
    public final float distanceCoefficient;
    /**
     * Zero once the input reaches the table's end; otherwise it is the rise between two
     * neighbouring entries divided by their spacing.
     */
    public final float velocityCoefficient;

    public FlingResult(float distanceCoefficient, float velocityCoefficient) {
        this.distanceCoefficient = distanceCoefficient;
        this.velocityCoefficient = velocityCoefficient;
    }

    @Override
    public final String toString() {
        return "FlingResult(distanceCoefficient=" + this.distanceCoefficient + ", velocityCoefficient=" + this.velocityCoefficient + ')';
    }

    @Override
    public final int hashCode() {
        int result = Float.hashCode(this.distanceCoefficient);
        return result * 31 + Float.hashCode(this.velocityCoefficient);
    }

    @Override
    public final boolean equals( Object other) {
        if (this == other)
            return true;
        if (!(other instanceof FlingResult))
            return false;
        FlingResult result = (FlingResult) other;
        return Float.compare(this.distanceCoefficient, result.distanceCoefficient) == 0 && Float.compare(this.velocityCoefficient, result.velocityCoefficient) == 0;
    }
}
