package app.breakpoint;

/**
 * An element of the Java reflection model (kotlin-reflect's JavaElement): a marker type with no
 * members; each kind of element (class, member, type) declares its own.
 */
public interface Descriptor {
}
