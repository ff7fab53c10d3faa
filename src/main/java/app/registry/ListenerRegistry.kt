package app.registry

/**
 * The registered callback suppliers (ListenerAdapter). The list is never edited in place: a
 * change replaces it under [lock], so readers holding the old list are not disturbed.
 */
object ListenerRegistry {
    @JvmField
    val lock = Any()

    @JvmField
    @Volatile
    var listeners: List<Any?> = emptyList()
}
