/*
 * Calls Dividers.horizontal when mode is 0 and Dividers.vertical for any other mode. It passes the
 * stored modifier, weight and offset, the composer, and flags with bit 0 set through
 * ChangedFlags.update. The changed argument is cast but otherwise ignored, and Unit is returned.
 */
package app.ui3

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import runtime.ChangedFlags

class IconComposable(val modifier: Modifier, val weight: Float, val offset: Long, val flags: Int, val mode: Int) :
    (Any?, Any?) -> Any {

    override fun invoke(composer: Any?, changed: Any?): Any {
        when (mode) {
            0 -> {
                val comp = composer as Composer
                (changed as Number).toInt()
                val updatedFlags = ChangedFlags.update(flags or 1)
                val offset = this.offset
                Dividers.horizontal(modifier, weight, offset, comp, updatedFlags)
                return Unit
            }
            else -> {
                val comp = composer as Composer
                (changed as Number).toInt()
                val updatedFlags = ChangedFlags.update(flags or 1)
                val offset = this.offset
                Dividers.vertical(modifier, weight, offset, comp, updatedFlags)
                return Unit
            }
        }
    }
}
