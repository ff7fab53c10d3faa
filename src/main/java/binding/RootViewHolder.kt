package binding

import android.view.View

/** A view binding: gives the root view it was inflated or bound with. */
interface RootViewHolder {
    fun getView(): View
}
