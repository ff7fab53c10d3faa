/*
 * Shared numeric constants: the integer zero and the natural logarithm of two.
 */
package location;

public abstract class MathConstants {
   public static final int zero = 0;
   public static final double ln2 = Math.log(2.0D);
}
