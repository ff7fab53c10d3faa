package protocol;

/**
 * Marks a builder that merges messages of its own type field by field (repeated fields append,
 * set scalars overwrite, unknown fields concatenate) rather than replacing its values.
 */
public interface Mergeable {
}
