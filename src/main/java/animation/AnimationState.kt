package animation

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/**
 * The observable state of an animated value: [target] holds the current value, [callback] its
 * velocity; [lastTime] and [endTime] are frame times (ns, Long.MIN_VALUE before the first), and
 * [finished] is true while an animation runs.
 */
class AnimationState(@JvmField val converter: Any?, initialValue: Float?, @JvmField val callback: VelocityVector) {
    @JvmField
    val target: MutableState<Float?> = mutableStateOf(initialValue)
    @JvmField
    var lastTime: Long = Long.MIN_VALUE
    @JvmField
    var endTime: Long = Long.MIN_VALUE
    @JvmField
    var finished: Boolean = false
}
