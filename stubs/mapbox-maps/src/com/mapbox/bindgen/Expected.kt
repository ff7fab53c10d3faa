// Stand-in for Mapbox bindgen's Expected (the SDK is not served): a result that holds either an
// error or a value, and the two callback shapes the app implements on it.
package com.mapbox.bindgen

class Expected<E, V> private constructor(val error: E?, val value: V?, val isValue: Boolean) {
    val isError: Boolean
        get() = !isValue

    /** Maps one value to another. */
    fun interface Transformer<T, R> {
        fun invoke(input: T): R
    }

    /** Takes one value. */
    fun interface Action<T> {
        fun run(value: T)
    }

    companion object {
        @JvmStatic
        fun <E, V> success(value: V): Expected<E, V> = Expected(null, value, true)

        @JvmStatic
        fun <E, V> failure(error: E): Expected<E, V> = Expected(error, null, false)
    }
}
