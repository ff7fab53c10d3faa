package gestures

import androidx.compose.animation.core.DecayAnimationSpec
import androidx.compose.animation.core.exponentialDecay
import androidx.compose.ui.MotionDurationScale
import kotlin.coroutines.CoroutineContext

/**
 * How a scrollable flings (Compose's DefaultFlingBehavior): the fling decays along [decay], run in
 * [context], whose motion duration scale is 1 (animations at their normal speed).
 */
class FlingTarget(@JvmField val decay: DecayAnimationSpec<Float> = exponentialDecay()) {
    @JvmField
    val context: CoroutineContext = object : MotionDurationScale {
        override val scaleFactor: Float
            get() = 1f
    }
}
