/*
 * Single-method contract that turns an arbitrary object into an Iterable view of it.
 */
package collections;

public interface IterableSource {
    Iterable asIterable(Object obj);
}
