package app.javamodel

import javamodel.JavaAnnotation

/** A Java annotation as the annotation owners give it out; [entryType] is the annotation's class. */
interface AnnotationEntry : JavaAnnotation {
    val entryType: Any?
}
