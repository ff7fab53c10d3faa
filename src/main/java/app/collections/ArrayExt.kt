package app.collections

import sequences.views.ItemSequence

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

    /** The array's elements, in order, as a sequence. */
    @JvmStatic
    fun <T> asSequence(array: Array<out T>): ItemSequence<T> = object : ItemSequence<T> {
        override fun iterator(): Iterator<Any?> = array.iterator()
    }

    /** Sets every slot of the array to null. */
    @JvmStatic
    fun <T> clear(array: Array<T?>) {
        java.util.Arrays.fill(array, null)
    }
}
