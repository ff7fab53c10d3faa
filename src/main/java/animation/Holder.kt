package animation

/** The cancel action of one animation run (kind 1): the state stops running. */
class Holder(@JvmField val state: AnimationState, @JvmField val kind: Int) : () -> Unit {
    override fun invoke() {
        state.finished = false
    }
}
