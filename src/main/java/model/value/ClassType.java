/*
 * Wraps a Class as a reflective Type. getType can return the same Class object because Class
 * implements java.lang.reflect.Type. getAnnotations always returns the shared EmptyList.INSTANCE.
 */
package model.value;

import app.collections.EmptyList;

import model.annotation.AnnotatedElement;

import java.lang.reflect.Type;
import java.util.Collection;

/**
 * A type backed by a plain class, without annotations.
 */
public final class ClassType extends RouteEditor
        implements AnnotatedElement {
    public final Class rawClass;

    public ClassType(Class rawClass) {
        this.rawClass = rawClass;
    }

    @Override
    public final Type getType() {
        return rawClass;
    }

    @Override
    public final Collection getAnnotations() {
        return EmptyList.INSTANCE;
    }
}
