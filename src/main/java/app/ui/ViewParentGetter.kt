/*
 * Maps a ViewParent to the parent it reports, one step up the view tree.
 */
package app.ui

import android.view.ViewParent

object ViewParentGetter : (ViewParent) -> ViewParent? {
    override fun invoke(view: ViewParent): ViewParent? = view.parent
}
