package symbols

/** Where a declaration comes from; NONE when unknown. */
interface SourceElement {
    companion object {
        @JvmField
        val NONE: SourceElement = object : SourceElement {
            override fun toString() = "NO_SOURCE"
        }
    }
}
