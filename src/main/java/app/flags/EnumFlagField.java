/*
 * Bit field that stores an enum entry. Its width is the number of bits needed for the highest
 * entry index, and getEnumEntry maps the stored number back to the entry whose id equals it.
 */
package app.flags;

import enums.EnumEntry;

public final class EnumFlagField extends FlagField {
  public final EnumEntry[] entries;

  public EnumFlagField(int offset, EnumEntry[] enumEntries) {
    // bitWidthOf runs before the superclass constructor, so a null array throws before any field
    // is set.
    super(offset, bitWidthOf(enumEntries));
    this.entries = enumEntries;
  }

  // Number of bits needed to store the highest entry index
  private static int bitWidthOf(EnumEntry[] enumEntries) {
    if (enumEntries == null) {
      throw new IllegalArgumentException("Argument for @NotNull parameter 'enumEntries' of kotlin/reflect/jvm/internal/impl/metadata/deserialization/Flags$EnumLiteFlagField.bitWidth must not be null");
    }
    // Width is the position of the highest set bit of length minus one, plus one, and a single
    // entry takes 1 bit. For five entries, 4 is binary 100, its highest set bit is 2, so the width
    // is 3.
    int length = enumEntries.length - 1;
    if (length != 0) {
      int bit = 31;
      while (true) {
        if (bit < 0) {
          throw new IllegalStateException("Empty enum: " + enumEntries.getClass());
        } else if ((length & (1 << bit)) != 0) {
          return bit + 1;
        } else {
          bit--;
        }
      }
    } else {
      return 1;
    }
  }

  public final Object getEnumEntry(int flags) {
    // Masks bitWidth bits at offset and shifts them down. With offset 3, width 2 and flags 22: the
    // mask is 24, 22 & 24 = 16, and 16 >> 3 = 2, so the entry with id 2 is returned, or null if no
    // entry has that id.
    int mask = (1 << this.bitWidth) - 1;
    int maskedFlags = (mask << this.offset) & flags;
    int offset = this.offset;
    int value = maskedFlags >> offset;
    EnumEntry[] entries = this.entries;
    for (EnumEntry enumEntry : entries) {
      if (enumEntry.getId() == value) {
        return enumEntry;
      }
    }
    return null;
  }
}
