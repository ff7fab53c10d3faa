/*
 * One-argument transformer with two shared instances: kind 0 casts its argument to Map and wraps
 * it in a ListDialog, and any other kind returns the argument unchanged.
 */
package app.state

import app.functions.Transformer
import kotlin.jvm.internal.Lambda

class MapWrapper(arity: Int, private val kind: Int) : Lambda<Any?>(arity),
    Transformer {

    companion object {
        @JvmField val WRAP_MAP = MapWrapper(1, 0)
        @JvmField val IDENTITY = MapWrapper(1, 1)
    }

    override fun invoke(any: Any?): Any? = when (kind) {
        0 -> ListDialog(any as Map<*, *>)
        else -> any
    }
}
