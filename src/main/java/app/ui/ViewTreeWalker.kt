package app.ui

import android.view.View
import android.view.ViewGroup
import views.ViewGroupIterable

/**
 * Walks the tree below the view in a lazy sequence, so nothing is visited until the sequence is
 * consumed.
 */
class ViewTreeWalker(val view: View) {
    // The view itself first, then every view below it
    fun sequence(): Sequence<View> = kotlin.sequences.sequence {
        yield(view)
        if (view is ViewGroup) {
            // Only a ViewGroup has children, so a plain view yields just itself.
            yieldAll(ViewTreeIterator(ViewGroupIterable(1, view)))
        }
    }
}
