/*
 * Two-argument action chosen by kind. Kind 0 builds a saved map from a ListDialog's base map plus
 * the current save of each enabled coordinator, and kind 1 returns the value untouched.
 */
package app.state

import app.collections.MapUtil
import app.action.InfoDialog
import app.functions.PairAction
import java.util.ArrayList
import kotlin.jvm.internal.Lambda

class StateCombiner(arity: Int, private val kind: Int) : Lambda<Any?>(arity),
    PairAction {

    companion object {
        @JvmField val MERGE = StateCombiner(2, 0)
        @JvmField val PASS_THROUGH = StateCombiner(2, 1)
    }

    /**
     * Kind 0 throws ClassCastException unless holder is a Field and value is a ListDialog.
     */
    override fun invoke(holder: Any?, value: Any?): Any? = when (kind) {
        0 -> {
            val target = holder as Field
            val saved = value as ListDialog
            // Copying the base leaves the ListDialog's own map untouched while the entries below
            // are replaced or removed.
            val map = MapUtil.mutableCopy(saved.base)
            for (coordinator in saved.registries.values) {
                if (coordinator.enabled) {
                    val item = coordinator.registry.performSave()
                    // An empty save removes the key instead of storing an empty value, so a
                    // coordinator that saved something earlier and nothing now drops its old
                    // entry.
                    if (item.isEmpty()) map.remove(coordinator.key)
                    else map[coordinator.key] = item
                }
            }
            // Null replaces an empty map: for example, an empty base where every enabled
            // coordinator saves nothing gives null.
            if (map.isEmpty()) null else map
        }
        1 -> value
        else -> {
            val target = holder as Field
            val saved = InfoDialog.invoke(target, value) as List<Any?>
            for (item in saved) {
                if (item != null && target.registry?.canBeSaved(item) == false) {
                    throw IllegalArgumentException("item can't be saved")
                }
            }
            if (saved.isEmpty()) null else ArrayList(saved)
        }
    }
}
