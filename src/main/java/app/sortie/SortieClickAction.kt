package app.sortie

import app.functions.Thunk
import app.ui.events.BaseFragment

/**
 * A dialog's confirm action on a screen ([target]); [kind] 9 leaves the screen (its back action),
 * as after a successful password reset.
 */
class SortieClickAction(private val kind: Int, private val target: Any?) : Thunk {

    override fun invoke(): Any {
        if (kind == 9) {
            (target as BaseFragment).runDefaultAction()
        }
        return Unit
    }
}
