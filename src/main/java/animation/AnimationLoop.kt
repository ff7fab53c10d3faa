package animation

import app.nav.ReflectionHelpers
import kotlin.jvm.internal.Ref

/** The first frame of an animation run: starts the run at the frame time and applies that frame. */
class AnimationLoop(
    @JvmField val frameRef: Ref.ObjectRef<AnimationFrame?>,
    @JvmField val initialValue: Float?,
    @JvmField val animation: AnimationSpec,
    @JvmField val initialVelocity: VelocityVector,
    @JvmField val state: AnimationState,
    @JvmField val scale: Float,
    @JvmField val block: (AnimationFrame) -> Unit
) : (Long) -> Any? {
    override fun invoke(frameTime: Long): Any? {
        val frame = AnimationFrame(
            initialValue,
            animation.timeline(),
            initialVelocity,
            frameTime,
            animation.value(),
            frameTime,
            Holder(state, 1)
        )
        ReflectionHelpers.updateAnimationState(frame, frameTime, scale, animation, state, block)
        frameRef.element = frame
        return Unit
    }
}
