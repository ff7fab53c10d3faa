package app.viewtree

import android.view.View

/** Holds the view a pre-draw listener was registered for. */
interface PreDrawHolder {
    val view: View
}
