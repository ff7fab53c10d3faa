package message;

/**
 * Kind of a class as the metadata stores it.
 */
public enum NodeFlag {
    CLASS,
    INTERFACE,
    ENUM_CLASS,
    ENUM_ENTRY,
    ANNOTATION_CLASS,
    OBJECT,
    COMPANION_OBJECT;
}
