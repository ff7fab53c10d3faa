package fantastic

import android.os.Build
import android.window.BackEvent
import android.window.OnBackAnimationCallback
import android.window.OnBackInvokedCallback
import androidx.annotation.RequiresApi

/**
 * The platform back callback of API 34, which also reports the gesture's start, progress and
 * cancel; kept apart so older devices never load its classes.
 */
@RequiresApi(Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
internal object Api34Callbacks {

    fun createCallback(
        onBackStarted: (BackEventCompat) -> Unit,
        onBackProgressed: (BackEventCompat) -> Unit,
        onBackInvoked: () -> Unit,
        onBackCancelled: () -> Unit
    ): OnBackInvokedCallback = object : OnBackAnimationCallback {
        override fun onBackStarted(backEvent: BackEvent) {
            onBackStarted(BackEventCompat(backEvent))
        }

        override fun onBackProgressed(backEvent: BackEvent) {
            onBackProgressed(BackEventCompat(backEvent))
        }

        override fun onBackInvoked() {
            onBackInvoked()
        }

        override fun onBackCancelled() {
            onBackCancelled()
        }
    }
}
