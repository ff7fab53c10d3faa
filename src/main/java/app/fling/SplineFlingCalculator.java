/*
 * Turns an initial velocity into a fling distance and duration, using a friction value, a
 * density-scaled deceleration and the logarithm that computeLogDecel returns.
 */
package app.fling;

import ui.density.Density;

public final class SplineFlingCalculator {
    public final float friction;
    public final float deceleration;

    public final double computeLogDecel(float initialVelocity) {
        float inertiaFactor = 0.35f;
        float[] splineTable = SplineCurves.splineTable;
        // Zero velocity gives log(0), which is negative infinity; getFlingInfo's exp calls turn
        // that into zero distance and zero duration.
        return Math.log((double) (Math.abs(initialVelocity) * inertiaFactor) / (friction * deceleration));
    }

    public final FlingInfo getFlingInfo( float initialVelocity) {
        double decelerationExponent = computeLogDecel(initialVelocity);
        float rate = FlingConstants.decelerationRate;
        double decelerationFactor = friction * deceleration;
        // With the shared rate near 2.358, the exponents are about 1.736 and 0.736. If |v| times
        // 0.35 equals friction times deceleration, the log is 0, so distance is that product and
        // duration is 1000.
        float distance = (float) (decelerationFactor * Math.exp((rate / (rate - 1.0)) * decelerationExponent));
        long duration = (long) (1000.0 * Math.exp(decelerationExponent / (rate - 1.0)));
        return new FlingInfo(initialVelocity, distance, duration);
    }

    public SplineFlingCalculator(float friction, Density density) {
        this.friction = friction;
        float gravityDensity = density.getDensity();
        float decelerationRate = FlingConstants.decelerationRate;
        float pixelsPerMeter = 160.0f;
        float earthGravityMultiplier = 0.84f;
        // At density 1 this comes to about 51890.
        this.deceleration = gravityDensity * 386.0878f * pixelsPerMeter * earthGravityMultiplier;
    }
}
