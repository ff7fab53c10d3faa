package app.functions

import app.names.FqName

/**
 * A one-argument function whose [kind] picks what it computes from [target].
 * Kind 11: [target] maps annotation package/class names to their state; the function gives the
 * state of the most specific name that is the argument or one of its parents (null when none is).
 * Kind 15: the function gives [target] whatever the argument (an array constant's fixed type).
 */
class IndexedFunction(@JvmField val kind: Int, @JvmField val target: Any?) : (Any?) -> Any? {
    override fun invoke(arg: Any?): Any? = when (kind) {
        11 -> {
            val states = target as Map<*, *>
            var name = arg as FqName?
            var found: Any? = null
            while (name != null) {
                found = states[name]
                if (found != null || name.isRoot) break
                name = name.parent()
            }
            found
        }
        else -> target
    }
}
