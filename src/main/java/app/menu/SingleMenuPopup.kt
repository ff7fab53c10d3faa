package app.menu

import android.view.ViewTreeObserver

/**
 * A menu popup anchored to a view (AppCompat's standard menu popup): it follows the anchor's
 * layout through [listener] on the anchor's view tree [observer]; the anchor's detach removes the
 * listener (the observer is replaced by the view's current one when it died).
 */
class SingleMenuPopup(
    @JvmField var observer: ViewTreeObserver?,
    @JvmField val listener: ViewTreeObserver.OnGlobalLayoutListener,
)
