package javamodel

import app.names.FqName

/** An annotation written in Java source or read from a Java class. */
interface JavaAnnotation {
    /** Name of the annotation's class; null when the class could not be resolved. */
    val fqName: FqName?
}
