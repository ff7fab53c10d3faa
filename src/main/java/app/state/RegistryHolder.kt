package app.state

import androidx.compose.runtime.saveable.SaveableStateRegistry

/**
 * The registry of one keyed piece of content of a ListDialog. While [enabled] its saved values are
 * kept under [key]; a piece whose state was dropped is disabled so that nothing is saved for it.
 */
class RegistryHolder(val key: Any?, val registry: SaveableStateRegistry) {
    var enabled: Boolean = true
}
