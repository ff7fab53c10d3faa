/*
 * Computes once, at class load, the deceleration exponent that the fling formulas share.
 */
package app.fling;

public abstract class FlingConstants {

    public static final float decelerationRate;

    static {
        decelerationRate = (float) (Math.log(0.78) / Math.log(0.9));
    }
}
