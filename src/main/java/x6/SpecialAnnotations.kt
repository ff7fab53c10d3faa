package x6

import app.names.FqName

/** Names of the Kotlin annotations that Java annotations are mapped to. */
object SpecialAnnotations {
    /** kotlin.Deprecated, the target of Java's @Deprecated. */
    @JvmField
    val FINAL = FqName("kotlin.Deprecated")

    /** kotlin.Deprecated again: mapped for every owner, whether or not it is annotated. */
    @JvmField
    val ALWAYS_MAPPED = FINAL

    /** kotlin.annotation.Target, the target of Java's @Target. */
    @JvmField
    val RETURN = FqName("kotlin.annotation.Target")

    /** kotlin.annotation.Retention, the target of Java's @Retention. */
    @JvmField
    val THROWS = FqName("kotlin.annotation.Retention")
}
