package app.scope

/** The saveable-state registry of one key's content. */
interface ScopeEntry {
    /** Writes this content's saveable values into [savedStates] under [key]. */
    fun saveTo(savedStates: MutableMap<Any?, Map<String, List<Any?>>>, key: Any?)
}
