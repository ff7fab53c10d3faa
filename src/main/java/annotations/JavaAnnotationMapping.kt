package annotations

import app.annotations.AnnotationDescriptor
import app.block.DatabaseHandle
import app.javamodel.AnnotationEntry
import app.names.FqName
import javamodel.JavaAnnotation
import model.annotation.Element
import x6.SpecialAnnotations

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

private val javaDeprecated = FqName("java.lang.Deprecated")

/**
 * The Kotlin annotation [fqName] that [owner] carries through one of its Java annotations:
 * kotlin.Deprecated when the owner has Java's @Deprecated, kotlin.annotation.Target and Retention
 * when it has Java's Target and Retention (mapped as above). Null for any other name, or when the
 * owner lacks the Java annotation.
 */
fun AnnotationMapper.mapAnnotation(fqName: FqName, owner: Element, c: DatabaseHandle): AnnotationDescriptor? {
    if (fqName == SpecialAnnotations.DEPRECATED) {
        val deprecated = owner.resolve(javaDeprecated)
        if (deprecated != null) return FinalAnnotation(deprecated, c)
    }
    val javaName = when (fqName) {
        SpecialAnnotations.TARGET -> javaTarget
        SpecialAnnotations.RETENTION -> javaRetention
        else -> return null
    }
    val annotation = owner.resolve(javaName) ?: return null
    return mapAnnotation(annotation, c, false)
}
