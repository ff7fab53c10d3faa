/*
 * Empty abstract subclass of PathResult that adds no members of its own.
 */
package app.collections;

public abstract class BaseCollection extends PathResult {
}
