/*
 * Holds constants for the transform origin, including one packed value with 0.5 in both halves.
 */
package app.graphics;

public abstract class TransformOrigin
{
    public static final int unspecified;
    public static final long packedValue;

    static {
        unspecified = 0;
        // The first 0.5 fills the high 32 bits and the second the low 32 bits; the mask stops the
        // int from sign-extending into the high half.
        packedValue = (long) Float.floatToRawIntBits(0.5F) << 32 | Float.floatToRawIntBits(0.5F) & 0xFFFFFFFFL;
    }
}
