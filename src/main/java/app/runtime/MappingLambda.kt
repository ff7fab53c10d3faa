/*
 * Kind 0 asks the registry whether a value can be saved and returns true when no registry is set;
 * any other kind wraps a map in an AnchorHolder.
 */
package app.runtime

import app.functions.Transformer
import app.runtime.StateRegistry
import kotlin.jvm.internal.Lambda

class MappingLambda(
    val predicate: StateRegistry?,
    val kind: Int
) : Lambda<Any?>(1), Transformer {
    override fun invoke(arg: Any?): Any? = if (kind == 0) {
        predicate?.canBeSaved(arg as Any) ?: true
    } else {
        val map = arg as Map<*, *>
        AnchorHolder(predicate, map)
    }
}
