package styleable

/** The attribute sets of a <gradient> color resource and of its <item> children. */
object GradientStyleable {
    @JvmField
    val GRADIENT: IntArray = androidx.core.R.styleable.GradientColor

    @JvmField
    val ITEM: IntArray = androidx.core.R.styleable.GradientColorItem
}
