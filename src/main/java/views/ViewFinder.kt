package views

import android.app.Activity
import android.view.View
import android.view.ViewGroup

/**
 * Finds views by id the way generated view bindings do: a null result means the layout lacks the
 * view and the caller reports the missing id.
 */
object ViewFinder {

    /** Searches the children of [root] (not [root] itself) for the view with [id]. */
    @JvmStatic
    fun findChildViewById(root: View?, id: Int): View? {
        if (root !is ViewGroup) return null
        for (i in 0 until root.childCount) {
            val found = root.getChildAt(i).findViewById<View>(id)
            if (found != null) return found
        }
        return null
    }

    /** Same search as [findChildViewById]. */
    @JvmStatic
    fun findChildById(root: View?, id: Int): View? = findChildViewById(root, id)

    /** Searches [root] and its descendants; typed for callers that name the view class. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T : View> findView(root: View?, id: Int): T? = root?.findViewById<View>(id) as T?

    /** Searches [root] and its descendants; the type argument may be nullable. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T : View?> find(root: View?, id: Int): T = root?.findViewById<View>(id) as T

    /** Looks the view up in the activity's content. */
    @JvmStatic
    fun findViewById(activity: Activity?, id: Int): View? = activity?.findViewById(id)
}
