/*
 * Callable descriptor that also reports an associated KTypeHolder type.
 */
package reflection;

public interface KParameterHolder extends KCallableDescriptor {
   KTypeHolder getType();
}
