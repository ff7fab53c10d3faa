package message;

/**
 * Projection of a type argument as the metadata stores it; STAR is the star projection.
 */
public enum NodeState {
    IN,
    OUT,
    INV,
    STAR;
}
