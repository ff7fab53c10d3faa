package model.annotation;

/**
 * Marker of every element of the Java model (annotated elements, generic declarations); it has no
 * members of its own.
 */
public interface DebugAdapter {
}
