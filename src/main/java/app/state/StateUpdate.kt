/*
 * Thunk that pushes a new saver, registry, key, value and args into a Field. It re-registers the
 * Field only when the registry or key changed and the Field already has an entry.
 */
package app.state

import androidx.compose.runtime.saveable.SaveableStateRegistry
import androidx.compose.runtime.saveable.Saver
import app.functions.Thunk
import kotlin.jvm.internal.Lambda

class StateUpdate(
    private val target: Field,
    private val newType: Saver<Any?, Any>,
    private val newRegistry: SaveableStateRegistry?,
    private val newKey: String?,
    private val newValue: Any?,
    private val newArgs: Array<Any>?
) : Lambda<Any?>(0), Thunk {

    override operator fun invoke() {
        val target = target
        var changed = false
        // The registry is compared by identity and the key by equality. Type, value and args are
        // always assigned without counting as a change.
        if (target.registry !== newRegistry) {
            target.registry = newRegistry
            changed = true
        }
        if (target.key != newKey) {
            target.key = newKey
            changed = true
        }
        target.type = newType
        target.value = newValue
        target.args = newArgs
        val entry = target.entry
        // A Field with no entry is not registered here, even if the registry or key changed.
        if (entry != null && changed) {
            entry.unregister()
            target.entry = null
            target.register()
        }
    }
}
