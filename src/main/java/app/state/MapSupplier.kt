/*
 * Zero-argument thunk with two shared instances: kind 0 creates a ListDialog around a new empty
 * LinkedHashMap, and any other kind returns null.
 */
package app.state

import app.functions.Thunk
import java.util.LinkedHashMap
import kotlin.jvm.internal.Lambda

class MapSupplier(arity: Int, private val kind: Int) : Lambda<Any?>(arity),
    Thunk {

    companion object {
        @JvmField val MAP_SUPPLIER = MapSupplier(0, 0)
        @JvmField val NULL_SUPPLIER = MapSupplier(0, 1)
    }

    override operator fun invoke(): Any? = when (kind) {
        0 -> ListDialog(LinkedHashMap())
        else -> null
    }
}
