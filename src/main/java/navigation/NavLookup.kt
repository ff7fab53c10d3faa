package navigation

import android.view.View
import androidx.navigation.NavController
import java.lang.ref.WeakReference

/** How a view's NavController is found: walk up the parents, reading each view's nav-controller tag. */
object NavLookup {
    /** The next view to look at: the parent, while it is a view. */
    @JvmField
    val viewTag: (View) -> View? = { it.parent as? View }

    /** The NavController set on the view (directly or through a weak reference), or null. */
    @JvmField
    val navTag: (View) -> NavController? = { view ->
        when (val tag = view.getTag(androidx.navigation.R.id.nav_controller_view_tag)) {
            is WeakReference<*> -> tag.get() as? NavController
            is NavController -> tag
            else -> null
        }
    }
}
