package enums;

/**
 * An enum constant stored in a flags int: getId is the value its bits hold (the wire number of
 * the metadata enum), read back by app.flags.EnumFlagField.getEnumEntry.
 */
public interface EnumEntry {

    int getId();

    /**
     * The entry's name as metadata stores it: the number it is stored under, an index into the
     * string table the names are read with (app.flags.NameResolver).
     */
    default int getName() {
        return getId();
    }
}
