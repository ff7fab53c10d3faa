package app.drone

import android.content.Intent
import android.util.Log
import java.io.Serializable

/**
 * Puts key/value pairs (key, value, key, value...) on an intent as extras, the same way
 * BaseActivity.putExtras does: String, Long, Int, Boolean and Serializable values; the first
 * unsupported value stops it.
 */
object IntentHelper {
    @JvmStatic
    fun fillArguments(intent: Intent, args: Array<out Any?>) {
        for (i in 0 until args.size - 1 step 2) {
            val key = args[i] as String
            when (val value = args[i + 1]) {
                is String -> intent.putExtra(key, value)
                is Long -> intent.putExtra(key, value)
                is Int -> intent.putExtra(key, value)
                is Boolean -> intent.putExtra(key, value)
                is Serializable -> intent.putExtra(key, value)
                else -> {
                    Log.d("devtag", "not supported")
                    return
                }
            }
        }
    }
}
