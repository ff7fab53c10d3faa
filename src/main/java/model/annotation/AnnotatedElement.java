/*
 * Subtype of Element that adds no members of its own.
 */
package model.annotation;

public interface AnnotatedElement extends Element {
}
