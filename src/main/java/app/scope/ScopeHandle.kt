package app.scope

import androidx.compose.runtime.DisposableEffectResult

/**
 * The end of one key's content: when it leaves the composition its values are saved into the
 * registry's pending states and its entry is removed, so the key can be shown again.
 */
class ScopeHandle(
    private val entry: ScopeEntry,
    private val registry: ScopeRegistry,
    private val key: Any?,
) : DisposableEffectResult {
    override fun dispose() {
        entry.saveTo(registry.pending, key)
        registry.entries.remove(key)
    }
}
