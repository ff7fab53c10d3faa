/*
 * Stores an annotation fixed at construction, with the owning Key passed to the TypedValue2 base,
 * which keeps it in its descriptor field.
 */
package model.value;

import app.names.Key;

import model.annotation.Argument;

import java.lang.annotation.Annotation;

/**
 * An argument holding an annotation.
 */
public final class AnnotationValue extends TypedValue2 implements Argument {
    public final Annotation annotation;

    public AnnotationValue(Key owner, Annotation annotation) {
        super(owner);
        this.annotation = annotation;
    }
}
