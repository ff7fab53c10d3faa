package message;

/**
 * Kind of a callable member as the metadata stores it.
 */
public enum NodeKind {
    DECLARATION,
    FAKE_OVERRIDE,
    DELEGATION,
    SYNTHESIZED;
}
