package app.menu

import android.view.ViewTreeObserver

/**
 * A cascading menu popup (AppCompat's, submenus opening beside their parent): like
 * [SingleMenuPopup] it follows the anchor's layout through [listener] on the anchor's view tree
 * [observer], which the anchor's detach removes.
 */
class CascadingPopup(
    @JvmField var observer: ViewTreeObserver?,
    @JvmField val listener: ViewTreeObserver.OnGlobalLayoutListener,
)
