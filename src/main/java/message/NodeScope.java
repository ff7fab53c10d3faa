package message;

/**
 * Visibility of a declaration as the metadata stores it.
 */
public enum NodeScope {
    INTERNAL,
    PRIVATE,
    PROTECTED,
    PUBLIC,
    PRIVATE_TO_THIS,
    LOCAL;
}
