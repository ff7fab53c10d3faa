package message;

/**
 * Modality of a declaration, in the order of the descriptors' Modality (the switch tables of app.bridge2 index by ordinal).
 */
public enum NodeCategory {
    FINAL,
    SEALED,
    OPEN,
    ABSTRACT;
}
