package animation

import app.nav.ReflectionHelpers
import kotlin.jvm.internal.Ref

/** A later frame of an animation run: applies the frame to the run started by AnimationLoop. */
class AnimationContinuation(
    @JvmField val frameRef: Ref.ObjectRef<AnimationFrame?>,
    @JvmField val scale: Float,
    @JvmField val animation: AnimationSpec,
    @JvmField val state: AnimationState,
    @JvmField val block: (AnimationFrame) -> Unit
) : (Long) -> Any? {
    override fun invoke(frameTime: Long): Any? {
        ReflectionHelpers.updateAnimationState(frameRef.element!!, frameTime, scale, animation, state, block)
        return Unit
    }
}
