package recreate

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Watches the lifecycle of the activity being relaunched (AuthRetryTask kind 3). Once the old
 * instance has started and is saving its state, its stop is queued through the ActivityThread so
 * the relaunch does not leave it stopped twice. [recreatingToken] is set by a task posted before
 * the relaunch (DeferredTask kind 6).
 */
class RecreateWatcher(activity: Activity) : Application.ActivityLifecycleCallbacks {
    @JvmField var activity: Activity? = activity
    @JvmField var recreatingToken: Any? = null
    private val activityHash = activity.hashCode()
    private var started = false
    private var destroyed = false
    private var stopQueued = false

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {
        if (this.activity === activity) started = true
    }

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        if (started && !destroyed && !stopQueued && queueStop(activity)) {
            stopQueued = true
            recreatingToken = null
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        if (this.activity === activity) {
            this.activity = null
            destroyed = true
        }
    }

    /** Posts performStopActivity for the old instance when it is the one being relaunched. */
    private fun queueStop(activity: Activity): Boolean {
        val token = recreatingToken ?: return false
        return try {
            if (RecreateSupport.tokenField.get(activity) !== token || activity.hashCode() != activityHash) {
                return false
            }
            val thread = RecreateSupport.activityThreadField.get(activity)
            RecreateSupport.mainHandler.postAtFrontOfQueue {
                try {
                    val three = RecreateSupport.performStopMethod
                    if (three != null) {
                        three.invoke(thread, token, false, "AppCompat recreation")
                    } else {
                        RecreateSupport.performStopFallbackMethod?.invoke(thread, token, false)
                    }
                } catch (e: RuntimeException) {
                    if (e.javaClass == RuntimeException::class.java && e.message?.startsWith("Unable to stop") == true) throw e
                } catch (e: Throwable) {
                }
            }
            true
        } catch (e: Throwable) {
            false
        }
    }
}
