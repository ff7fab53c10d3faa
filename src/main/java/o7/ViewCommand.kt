package o7

import android.view.View

/**
 * An action performed on a view, true when it was carried out (DispatchAdapter answers it for a
 * SwipeDismissBehavior: its dismiss action).
 */
interface ViewCommand {
    fun perform(p1: View): Boolean
}
