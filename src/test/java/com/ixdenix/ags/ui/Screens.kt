package com.ixdenix.ags.ui

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ixdenix.ags.R
import com.ixdenix.ags.TestUser

/** Looking at and tapping what a screen shows: texts in a view tree, the popup windows open now. */
object Screens {
    /** The visible texts under [view]. */
    fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotEmpty() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    fun findText(view: View, text: String): View? {
        if (view.visibility != View.VISIBLE) return null
        if (view is TextView && view.text?.toString() == text) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) findText(view.getChildAt(i), text)?.let { return it }
        return null
    }

    /** Taps the view showing [text] (or its nearest clickable parent, a list row). */
    fun clickText(root: View, text: String) {
        var v: View? = findText(root, text) ?: throw AssertionError("no \"$text\" in ${texts(root)}")
        while (v != null && !v.isClickable) v = v.parent as? View
        v!!.performClick()
        TestUser.idle()
    }

    /** The content of the popup windows open now (BasePopup dialogs), newest last. */
    @Suppress("UNCHECKED_CAST")
    fun popups(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val views = global.getDeclaredField("mViews").apply { isAccessible = true }
            .get(global.getMethod("getInstance").invoke(null)) as List<View>
        return views.filter { it.javaClass.name.contains("Popup") && it.isShown }
    }

    /** Types [text] into the open input popup (InputPopup) and confirms it. */
    fun enter(text: String) {
        val popup = TestUser.waitFor("the input popup") { popups().lastOrNull { it.findViewById<View>(R.id.customEditText) != null } }
        popup.findViewById<TextView>(R.id.customEditText).text = text
        popup.findViewById<View>(R.id.confirm).performClick()
        TestUser.idle()
    }

    fun screen(activity: Activity): View = activity.window.decorView
}
