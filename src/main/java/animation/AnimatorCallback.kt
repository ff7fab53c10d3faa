package animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import app.block.NativeBridge

/**
 * Animator listener of a state-list animator bridge (kind 7 with its [owner]): when the running
 * animator ends, the owner's running slot (`helper`) is cleared.
 */
class AnimatorCallback(@JvmField val kind: Int, @JvmField val owner: Any?) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        val bridge = owner as? NativeBridge ?: return
        if (bridge.helper === animation) {
            bridge.helper = null
        }
    }
}
