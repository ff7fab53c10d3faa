/*
 * Reads the single bit at offset and ignores bitWidth: offset 2 with flags 5 (binary 101) gives
 * true, and with flags 3 gives false.
 */
package app.flags;

public final class BooleanFlagField extends FlagField {
  public final Boolean isSet(int flags) {
    return ((1 << this.offset) & flags) != 0;
  }

  public BooleanFlagField(int offset, int bitWidth) {
    super(offset, bitWidth);
  }
}
