package app.state

import androidx.compose.runtime.saveable.SaveableStateRegistry
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.SaverScope

/**
 * A remembered value that is saved to [registry] under [key] with the saver [type]; [args] are the
 * inputs it was remembered with. While registered, [entry] is its registration, which StateUpdate
 * drops and renews when the registry or the key changes.
 */
class Field(
    var type: Saver<Any?, Any>,
    var registry: SaveableStateRegistry?,
    var key: String?,
    var value: Any?,
    var args: Array<Any>?
) : SaverScope {
    var entry: SaveableStateRegistry.Entry? = null

    /** Registers the value's saver with the registry, when there is a registry and a key. */
    fun register() {
        val registry = registry
        val key = key
        if (registry != null && key != null) {
            entry = registry.registerProvider(key) { with(type) { save(value) } }
        }
    }

    override fun canBeSaved(value: Any): Boolean = registry?.canBeSaved(value) ?: true
}
