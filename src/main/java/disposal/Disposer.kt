package disposal

import android.content.ComponentCallbacks
import android.content.Context
import effects.EffectRegistry

/**
 * Undoes one registration when disposed; kind says what target and argument are:
 * 1: target a Context, argument the callbacks registered on its application context;
 * 2: target an EffectRegistry, argument the effect it released.
 */
class Disposer(@JvmField val target: Any?, @JvmField val kind: Int, @JvmField val argument: Any?) {
    fun dispose() {
        when (kind) {
            1 -> (target as Context).applicationContext.unregisterComponentCallbacks(argument as ComponentCallbacks)
            else -> (target as EffectRegistry).release(argument)
        }
    }
}
