/*
 * Save step for an AnchorHolder: if a StateHolder is set, removes its saved state for every
 * composed key, then returns the registry's saved map, or null when the map is empty.
 */
package app.runtime

import app.functions.PairAction
import app.saveable.SaveScope
import app.saveable.StateHolder
import kotlin.jvm.internal.Lambda

object MapMerger : Lambda<Any?>(2), PairAction {
    override fun invoke(first: Any?, second: Any?): Any? {
        val scope = first as SaveScope
        val c = second as AnchorHolder
        val value = c.holderState.value as StateHolder?
        if (value != null) c.composedKeys.forEach(value::removeState)
        val map = c.registry.performSave()
        return if (map.isEmpty()) null else map
    }
}
