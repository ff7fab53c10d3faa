package app.callbacks

import androidx.customview.widget.ViewDragHelper
import com.google.android.material.sidesheet.SideSheetBehavior
import com.google.android.material.sidesheet.SideSheetInternals

/*
 * SideSheetBehavior's members under the short names the side-sheet settle task (AuthRetryTask's
 * last branch) uses: [break_] its drag helper, [this_] its state, [native_] its internal state
 * setter.
 */

internal val SideSheetBehavior<*>.break_: ViewDragHelper?
    get() = SideSheetInternals.dragHelper(this)

internal val SideSheetBehavior<*>.this_: Int
    get() = state

internal fun SideSheetBehavior<*>.native_(state: Int) {
    SideSheetInternals.setStateInternal(this, state)
}
