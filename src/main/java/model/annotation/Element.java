/*
 * Resolves an annotation entry by lookup key and lists all annotations as a raw collection.
 */
package model.annotation;

import java.util.Collection;

import app.javamodel.AnnotationEntry;
import key.LookupKey;

public interface Element extends DebugAdapter {

    AnnotationEntry resolve(LookupKey type);

    Collection getAnnotations();

}
