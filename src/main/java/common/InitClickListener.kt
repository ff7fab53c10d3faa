package common

import android.view.View

/** Makes this listener (a screen that handles its own clicks) the click listener of [views]. */
fun View.OnClickListener.initClickListener(vararg views: View) {
    for (view in views) view.setOnClickListener(this)
}
