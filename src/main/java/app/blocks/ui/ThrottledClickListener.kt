/*
 * Runs the wrapped action for a click only if at least intervalMillis have passed since the time
 * held in the LongRef, then stores the current time there. Listeners that share one ref are
 * throttled together.
 */
package app.blocks.ui

import android.view.View
import app.functions.Transformer
import kotlin.jvm.internal.Ref

class ThrottledClickListener(
    private val lastClickTime: Ref.LongRef,
    private val intervalMillis: Long,
    private val action: Transformer
) : View.OnClickListener {

    override fun onClick(view: View?) {
        val now = System.currentTimeMillis()
        if (now - lastClickTime.element >= intervalMillis) {
            lastClickTime.element = now
            action.invoke(view)
        }
    }
}
