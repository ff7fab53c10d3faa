package app.names

/** Annotation classes the annotation reader treats specially. */
object KnownScopes {
    /**
     * java.lang.annotation.Repeatable: its "value" argument names the container class of the
     * annotation it marks.
     */
    @JvmField
    val MARKER: Expression2 = Expression2.of(FqName("java.lang.annotation.Repeatable"))
}
