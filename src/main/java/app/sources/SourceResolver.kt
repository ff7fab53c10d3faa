package app.sources

import app.dispatch2.Environment2
import javamodel.JavaAnnotation

/** Gives the source element a Java element (here an annotation) was read from. */
interface SourceResolver {
    fun resolveSource(element: JavaAnnotation): Environment2
}
