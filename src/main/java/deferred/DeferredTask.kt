package deferred

import android.app.Application
import recreate.RecreateWatcher

/**
 * A task posted around an in-place relaunch (AuthRetryTask kind 3), chosen by [kind]:
 * 6 hands the relaunched activity's token to the watcher ([target] the watcher, [arg] the token),
 * 7 unregisters the watcher from the application ([target] the application, [arg] the watcher).
 */
class DeferredTask(
    @JvmField val target: Any?,
    @JvmField val kind: Int,
    @JvmField val arg: Any?
) : Runnable {
    override fun run() {
        when (kind) {
            6 -> (target as RecreateWatcher).recreatingToken = arg
            7 -> (target as Application).unregisterActivityLifecycleCallbacks(arg as RecreateWatcher)
            else -> throw IllegalArgumentException("unknown kind $kind")
        }
    }
}
