/*
 * Builds a lookup table sized to the number of Variance constants and stores labels 1, 2 and 3 at
 * positions 0, 1 and 2, so each label is its index plus one. Each write sits in its own try block,
 * so a NoSuchFieldError leaves that slot at zero.
 */
package reflection;

public abstract class VarianceOrdinals {
   public static final int[] $SwitchMap$reflection$Variance;

   static {
      // Maps variance ordinals to switch case labels.
      int[] positions = new int[Variance.values().length];

      try {
         Variance variance = Variance.INVARIANT;
         positions[0] = 1;
      } catch (NoSuchFieldError e) {
      }

      try {
         Variance variance = Variance.INVARIANT;
         positions[1] = 2;
      } catch (NoSuchFieldError e) {
      }

      try {
         Variance variance = Variance.INVARIANT;
         positions[2] = 3;
      } catch (NoSuchFieldError e) {
      }

      $SwitchMap$reflection$Variance = positions;
   }
}
