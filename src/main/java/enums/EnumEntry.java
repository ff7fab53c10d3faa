package enums;

/**
 * An enum constant stored in a flags int: getId is the value its bits hold (the wire number of
 * the metadata enum), read back by app.flags.EnumFlagField.getEnumEntry.
 */
public interface EnumEntry {

    int getId();
}
