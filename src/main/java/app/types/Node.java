package app.types;

import app.annotations.Annotated;
import app.annotations.Annotations;

/**
 * A type in the reflection model (what the descriptors call a KotlinType): it carries annotations
 * and may be marked nullable. Concrete kinds of types extend it.
 */
public abstract class Node implements Annotated {

    /** Whether the type is written with a question mark (T?). */
    public abstract boolean isMarkedNullable();

    @Override
    public Annotations getAnnotations() {
        return Annotations.EMPTY;
    }
}
