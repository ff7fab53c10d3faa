package app.collections;

/**
 * Base of the collection types in this package (BaseCollection); it declares no members of its own.
 */
public abstract class PathResult {
}
