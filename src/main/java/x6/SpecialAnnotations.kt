package x6

import app.names.FqName

/** Names of the Kotlin annotations that Java annotations are mapped to. */
object SpecialAnnotations {
    /** kotlin.Deprecated, the target of Java's @Deprecated. */
    @JvmField
    val DEPRECATED = FqName("kotlin.Deprecated")

    /** kotlin.Deprecated again: mapped for every owner, whether or not it is annotated. */
    @JvmField
    val ALWAYS_MAPPED = DEPRECATED

    /** kotlin.annotation.Target, the target of Java's @Target. */
    @JvmField
    val TARGET = FqName("kotlin.annotation.Target")

    /** kotlin.annotation.Retention, the target of Java's @Retention. */
    @JvmField
    val RETENTION = FqName("kotlin.annotation.Retention")
}
