/*
 * Scroll listener that hides the fragment's floating button after a downward run and brings it
 * back after an upward run, tracking the distance moved in the current direction.
 */
package app.ui.events

import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import app.adapter.BaseScrollListener
import com.ixdenix.ags.fragment.SimpleRecyclerFragment

class ScrollVisibilityListener(val fragment: SimpleRecyclerFragment<*, *>) :
    BaseScrollListener() {
    /**
     * dy accumulated since the last toggle, counted only while moving in the direction that would
     * toggle.
     */
    var scrollDistance = 0
    var headerVisible = true
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // Hides after more than 10 px down and shows after more than 20 px up. For example, dy of
        // 6 and then 6 gives 12, which hides the button on the next callback, since the check runs
        // before the add.
        if (scrollDistance > 10 && headerVisible) {
            headerVisible = false
            fragment.apply {
                val fab = this.fab
                if (fab != null) {
                    val layoutParams = fab.layoutParams as RelativeLayout.LayoutParams
                    // Slides the button down by its own height plus its bottom margin, which moves
                    // it out of view.
                    fab.animate()
                        .translationY((fab.height + layoutParams.bottomMargin).toFloat())
                        .setInterpolator(AccelerateInterpolator(3.0f))
                }
            }
            scrollDistance = 0
        } else if (scrollDistance < -20 && !headerVisible) {
            headerVisible = true
            fragment.apply {
                val fab = this.fab
                if (fab != null) {
                    fab.animate().translationY(0.0f).setInterpolator(DecelerateInterpolator(3.0f))
                }
            }
            scrollDistance = 0
        }
        // While visible only positive dy adds up, and while hidden only negative dy does;
        // scrolling the other way leaves the distance as it is.
        if (headerVisible && dy > 0 || !headerVisible && dy < 0) {
            scrollDistance += dy
        }
    }
}
