package app.strings

/** Hash folding for data classes written by hand. */
object StringAppender {
    /** Folds [value] into the running [hash]: (hash + value's hash) * [multiplier]. */
    @JvmStatic
    fun mixHash(hash: Int, value: String?, multiplier: Int): Int = (hash + (value?.hashCode() ?: 0)) * multiplier
}
