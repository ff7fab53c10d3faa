package animation

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/**
 * One run of an animation as seen frame by frame: [value] and [velocity] at [lastTime], the
 * [startTime] of the run, [endTime] once it ended, and [finished], true while it runs.
 */
class AnimationFrame(
    initialValue: Float?,
    @JvmField val converter: Any?,
    initialVelocity: VelocityVector,
    @JvmField var lastTime: Long,
    @JvmField val targetValue: Float?,
    @JvmField val startTime: Long,
    @JvmField val onCancel: Holder
) {
    @JvmField
    val value: MutableState<Float?> = mutableStateOf(initialValue)
    @JvmField
    var velocity: VelocityVector = initialVelocity.copy()
    @JvmField
    var endTime: Long = Long.MIN_VALUE
    @JvmField
    val finished: MutableState<Boolean> = mutableStateOf(true)
}
