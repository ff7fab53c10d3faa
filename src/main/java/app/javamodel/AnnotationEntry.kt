package app.javamodel

import javamodel.JavaAnnotation
import model.annotation.Argument

/** A Java annotation as the annotation owners give it out; [entryType] holds its arguments in order. */
interface AnnotationEntry : JavaAnnotation {
    val entryType: Collection<Argument>
}
