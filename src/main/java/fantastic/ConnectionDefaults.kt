package fantastic

import android.os.Build
import android.window.OnBackInvokedCallback
import android.window.OnBackInvokedDispatcher
import androidx.annotation.RequiresApi

/**
 * The platform back callback of API 33 and its registration with the window's dispatcher; kept
 * apart so older devices never load these classes.
 */
@RequiresApi(Build.VERSION_CODES.TIRAMISU)
internal object ConnectionDefaults {

    fun createCallback(onBackInvoked: () -> Unit): OnBackInvokedCallback =
        OnBackInvokedCallback { onBackInvoked() }

    fun register(dispatcher: Any, priority: Int, callback: Any) {
        (dispatcher as OnBackInvokedDispatcher).registerOnBackInvokedCallback(
            priority, callback as OnBackInvokedCallback
        )
    }

    fun unregister(dispatcher: Any, callback: Any) {
        (dispatcher as OnBackInvokedDispatcher).unregisterOnBackInvokedCallback(
            callback as OnBackInvokedCallback
        )
    }
}
