package app.scope

/**
 * Saveable state kept by key for content that may leave the composition: [entries] holds the
 * registry of each key whose content is shown now, [pending] the saved values of keys whose content
 * has left (restored when the key comes back).
 */
interface ScopeRegistry {
    val entries: MutableMap<Any?, ScopeEntry>
    val pending: MutableMap<Any?, Map<String, List<Any?>>>
}
