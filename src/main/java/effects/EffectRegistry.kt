package effects

/** The effects running now ([active]); a released effect that is a () -> Unit runs as its cleanup. */
class EffectRegistry {
    @JvmField val active: MutableCollection<Any?> = LinkedHashSet()

    fun release(effect: Any?) {
        active.remove(effect)
        if (effect is Function0<*>) effect.invoke()
    }
}
