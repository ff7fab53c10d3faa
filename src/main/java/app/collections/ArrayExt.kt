package app.collections

object ArrayExt {
    /** A fixed-size list view of the array. */
    @JvmStatic
    fun <T> asList(array: Array<T>): List<T> = array.asList()

    @JvmStatic
    fun asList(array: FloatArray): List<Float> = array.asList()

    @JvmStatic
    fun <T> toList(array: Array<T>): List<T> = array.toList()

    @JvmStatic
    fun toList(array: FloatArray): List<Float> = array.toList()

    /** Sets every slot of the array to null. */
    @JvmStatic
    fun <T> clear(array: Array<T?>) {
        java.util.Arrays.fill(array, null)
    }
}
