package animation

/** The frame callback that does nothing (for animations whose caller watches the state instead). */
class NoOpBlock private constructor() : (AnimationFrame) -> Unit {
    override fun invoke(frame: AnimationFrame) {
    }

    companion object {
        @JvmField
        val instance = NoOpBlock()
    }
}
