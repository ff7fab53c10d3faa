package annotations

import app.annotations.AnnotationDescriptor
import app.block.DatabaseHandle
import app.javamodel.AnnotationEntry
import app.names.FqName
import javamodel.JavaAnnotation

private val javaTarget = FqName("java.lang.annotation.Target")
private val javaRetention = FqName("java.lang.annotation.Retention")

/**
 * The Kotlin descriptor of a Java [annotation] read in [c]: Java's Target and Retention become
 * kotlin.annotation.Target and Retention. Java's Deprecated gives null here, since the deprecation
 * is mapped for every owner separately; so does any other annotation, which has no Kotlin
 * counterpart. [fromJava] tells that the owner was read from Java.
 */
fun AnnotationMapper.mapAnnotation(annotation: JavaAnnotation, c: DatabaseHandle, fromJava: Boolean): AnnotationDescriptor? {
    val entry = annotation as? AnnotationEntry ?: return null
    return when (annotation.fqName) {
        javaTarget -> ReturnAnnotation(entry, c)
        javaRetention -> ThrowsAnnotation(entry, c)
        else -> null
    }
}
