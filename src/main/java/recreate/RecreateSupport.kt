package recreate

import android.app.Activity
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.content.res.Configuration
import java.lang.reflect.Field
import java.lang.reflect.Method

/**
 * Reflective handles on the platform's ActivityThread that let an activity be relaunched in place
 * on Android 8.x and below P (the recreate path of AuthRetryTask kind 3). A handle the platform
 * does not have is null (methods) or throws when read (fields), and the caller falls back to
 * Activity.recreate().
 */
object RecreateSupport {
    @JvmField
    val mainHandler = Handler(Looper.getMainLooper())

    private val activityThreadClass: Class<*>? = try {
        Class.forName("android.app.ActivityThread")
    } catch (e: Throwable) {
        null
    }

    /** Activity.mMainThread: the activity's ActivityThread. */
    @JvmStatic
    val activityThreadField: Field
        get() = Activity::class.java.getDeclaredField("mMainThread").apply { isAccessible = true }

    /** Activity.mToken: the binder token the ActivityThread knows the activity by. */
    @JvmStatic
    val tokenField: Field
        get() = Activity::class.java.getDeclaredField("mToken").apply { isAccessible = true }

    /** ActivityThread.performStopActivity(IBinder, boolean, String). */
    @JvmField
    val performStopMethod: Method? = method("performStopActivity", IBinder::class.java, Boolean::class.javaPrimitiveType!!, String::class.java)

    /** ActivityThread.performStopActivity(IBinder, boolean), the older form. */
    @JvmField
    val performStopFallbackMethod: Method? = method("performStopActivity", IBinder::class.java, Boolean::class.javaPrimitiveType!!)

    /** ActivityThread.requestRelaunchActivity(...), used on API 26 and 27. */
    @JvmField
    val relaunchMethod: Method? = method(
        "requestRelaunchActivity", IBinder::class.java, List::class.java, List::class.java,
        Int::class.javaPrimitiveType!!, Boolean::class.javaPrimitiveType!!, Configuration::class.java,
        Configuration::class.java, Boolean::class.javaPrimitiveType!!, Boolean::class.javaPrimitiveType!!
    )

    private fun method(name: String, vararg types: Class<*>): Method? = try {
        activityThreadClass?.getDeclaredMethod(name, *types)?.apply { isAccessible = true }
    } catch (e: Throwable) {
        null
    }
}
