package app.state3

/**
 * The classifier names of a scope (ThunkLambda kind 6): its own [values], the names of [keys] and
 * those of its base ([baseSet]; null when the base does not know them, and then the whole answer is
 * null).
 */
class StateMatcher(private val own: Set<Any?>, @JvmField val keys: Keys, private val base: () -> Set<Any?>?) {
    fun baseSet(): Set<Any?>? = base()

    fun values(): Set<Any?> = own

    class Keys(@JvmField val byName: Map<Any?, Any?>)
}
