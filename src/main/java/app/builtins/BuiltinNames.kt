/*
 * Keeps the fully qualified names of Target, AnnotationTarget and AnnotationRetention as FqName
 * fields built once, when the object is first used.
 */
package app.builtins

import app.names.FqName

/** Names of built-in annotation classes. */
object BuiltinNames {
    @JvmField val targetAnnotation = FqName("kotlin.annotation.Target")
    @JvmField val annotationTargetEnum = FqName("kotlin.annotation.AnnotationTarget")
    @JvmField val annotationRetentionEnum = FqName("kotlin.annotation.AnnotationRetention")
}
