/*
 * Versions are equal and hash alike when their numbers match in order.
 */
package versions

/** A Kotlin API version (major.minor[.patch]). */
class ApiVersion(vararg numbers: Int) {
    @JvmField
    val numbers: IntArray = numbers

    override fun equals(other: Any?): Boolean = other is ApiVersion && numbers.contentEquals(other.numbers)

    override fun hashCode(): Int = numbers.contentHashCode()

    /**
     * ApiVersion(1, 9, 0) prints 1.9.0.
     */
    override fun toString(): String = numbers.joinToString(".")
}
