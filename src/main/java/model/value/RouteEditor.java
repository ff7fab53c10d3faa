package model.value;

import app.javamodel.AnnotationEntry;
import key.LookupKey;

import java.lang.reflect.Type;
import java.util.Collection;

/**
 * A Java type of the reflection model (kotlin-reflect's ReflectJavaType): the reflective type it
 * stands for and its annotations, one of which is looked up by the name of its class.
 */
public abstract class RouteEditor {

    public abstract Type getType();

    public abstract Collection getAnnotations();

    /** The annotation among {@link #getAnnotations()} whose class is named type, or null. */
    public AnnotationEntry resolve(LookupKey type) {
        for (Object annotation : getAnnotations()) {
            AnnotationEntry entry = (AnnotationEntry) annotation;
            if (type.equals(entry.getFqName())) {
                return entry;
            }
        }
        return null;
    }
}
