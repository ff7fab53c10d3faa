/*
 * Annotated element that adds no members; getReturnType returns this type.
 */
package reflection;

public interface AnnotatedItem extends Annotated {
}
