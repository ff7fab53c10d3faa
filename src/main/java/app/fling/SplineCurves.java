/*
 * Precomputes 101 samples of a rising cubic curve on a 0 to 1 grid at class load. splineFor then
 * reads the interval that holds its input and returns a value and slope from that interval, or
 * coefficient 1 with zero slope once the index reaches 100.
 */
package app.fling;

import reflection.MathUtils;

public abstract class SplineCurves {
    public static final float[] splineTable = new float[101];

    public static FlingResult splineFor(float velocity) {
        // Each table step is 0.01 wide, so the integer part of velocity times 100 picks the
        // interval: 0.253 gives index 25, which spans 0.25 to 0.26.
        float velocityIndex = velocity * 100;
        int index = (int) velocityIndex;
        float slope = 0.0F;
        float distanceCoefficient;
        if (index < 100) {
            float x1 = (float) index / 100;
            float x2 = (float) (index + 1) / 100;
            float y1 = splineTable[index];
            float y2 = splineTable[index + 1];
            slope = (y2 - y1) / (x2 - x1);
            distanceCoefficient = MathUtils.interpolate(velocity, x1, slope, y1);
        } else {
            distanceCoefficient = 1.0F;
        }
        return new FlingResult(distanceCoefficient, slope);
    }

    // Fills the spline table by bisecting the cubic curve at each step; lower bounds carry over between steps
    static {
        float[] table = new float[101];
        float xMin = 0.0F;
        float yMin = 0.0F;
        for (int i = 0; i < 100; ++i) {
            float x = (float) i / 100;
            float right = 1.0F;
            while (true) {
                // Bisects t until the first coordinate lies within 1e-5 of i/100. That coordinate
                // is a cubic Bezier form with control values 0.175 and 0.35. The carried lower
                // bound stays valid because that coordinate rises with t and the targets rise with
                // i.
                float xEstimate = xMin + (right - xMin) / 2.0F;
                float oneMinusXSquaredTimesThreePositiveOrZero = 1.0F - xEstimate;
                float product = xEstimate * 3.0F * oneMinusXSquaredTimesThreePositiveOrZero;
                float tan = xEstimate * xEstimate * xEstimate;
                float xValue = product * (oneMinusXSquaredTimesThreePositiveOrZero * 0.175F + xEstimate * 0.35000002f) + tan;
                if (Math.abs(xValue - x) < 1.0E-5D) {
                    // Stores the second coordinate at that t, the same form with control values
                    // 0.5 and 1, so entry i is the curve height where the first coordinate equals
                    // i/100.
                    splineTable[i] = product * ((1.0F - xEstimate) * 0.5F + xEstimate) + tan;
                    float yRight = 1.0F;
                    while (true) {
                        float yEstimate = yMin + (yRight - yMin) / 2.0F;
                        float oneMinusYSquaredTimesThreePositiveOrZero = 1.0F - yEstimate;
                        float yProduct = yEstimate * 3.0F * oneMinusYSquaredTimesThreePositiveOrZero;
                        float ySquare = yEstimate * yEstimate * yEstimate;
                        float yValue = 0.175F * oneMinusYSquaredTimesThreePositiveOrZero + 0.35000002f * yEstimate;
                        float dv = yProduct * (0.5F * oneMinusYSquaredTimesThreePositiveOrZero + yEstimate) + ySquare;
                        if (Math.abs(dv - x) < 1.0E-5D) {
                            table[i] = yProduct * yValue + ySquare;
                            break;
                        }
                        if (dv > x) {
                            yRight = yEstimate;
                        } else {
                            yMin = yEstimate;
                        }
                    }
                    break;
                }
                if (xValue > x) {
                    right = xEstimate;
                } else {
                    xMin = xEstimate;
                }
            }
        }
        table[100] = 1.0F;
        // The loop stops at 99, so entry 100 holds the curve's end value; splineFor needs it
        // because it reads index + 1 up to 100.
        splineTable[100] = 1.0F;
    }
}
