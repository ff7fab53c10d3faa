/*
 * Base for a bit field of bitWidth bits that starts at offset in an int flag word. createBaseFlags
 * puts a one-bit field at bit 0, and createAfter puts a one-bit field right after the given field,
 * at its offset plus width.
 */
package app.flags;

public abstract class FlagField {
  public final int bitWidth;
  public final int offset;

  public FlagField(int offset, int bitWidth) {
    this.offset = offset;
    this.bitWidth = bitWidth;
  }

  public static BooleanFlagField createBaseFlags() {
    return new BooleanFlagField(0, 1);
  }

  public static BooleanFlagField createAfter(FlagField flag) {
    return new BooleanFlagField(flag.offset + flag.bitWidth, 1);
  }
}
