package views

import android.view.View
import android.view.ViewGroup

/**
 * View lookups as generated view bindings make them: the children of the inflated root are
 * searched (not the root itself), and null means the layout lacks the view.
 */
object ViewLookup {

    @JvmStatic
    fun findChildViewById(root: View?, id: Int): View? {
        if (root !is ViewGroup) return null
        for (i in 0 until root.childCount) {
            val found = root.getChildAt(i).findViewById<View>(id)
            if (found != null) return found
        }
        return null
    }

    @JvmStatic
    fun findById(root: View?, id: Int): View? = findChildViewById(root, id)

    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T : View> findChild(root: View?, id: Int): T? = findChildViewById(root, id) as T?
}
