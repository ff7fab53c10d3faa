package descriptors

/** A classifier that declares type parameters (a class or a type alias). */
interface Element2 {
    /** Its declared type parameters, in order. */
    fun parameters(): List<*>
}
