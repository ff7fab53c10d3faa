/*
 * Subtype of ContextElement that adds no members of its own.
 */
package coroutines;

public interface ContextElementMarker extends ContextElement {
}
