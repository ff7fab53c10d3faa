package fantastic

import android.os.Build
import android.window.BackEvent
import androidx.annotation.RequiresApi

/**
 * Readers of the platform BackEvent (API 34), kept apart so older devices never load that class.
 */
@RequiresApi(Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
object Tag {

    @JvmStatic
    fun touchX(backEvent: BackEvent): Float = backEvent.touchX

    @JvmStatic
    fun touchY(backEvent: BackEvent): Float = backEvent.touchY

    @JvmStatic
    fun progress(backEvent: BackEvent): Float = backEvent.progress

    @JvmStatic
    fun swipeEdge(backEvent: BackEvent): Int = backEvent.swipeEdge
}
