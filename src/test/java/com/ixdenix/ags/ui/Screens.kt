package com.ixdenix.ags.ui

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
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
        clickable(findText(root, text) ?: throw AssertionError("no \"$text\" in ${texts(root)}"))!!.performClick()
        TestUser.idle()
    }

    /** [view] or its nearest clickable parent (a list row): what a tap on it reaches. */
    fun clickable(view: View): View? {
        var v: View? = view
        while (v != null && !v.isClickable) v = v.parent as? View
        return v
    }

    /** Scrolls the page to [view] as a person does before a tap: true where it then shows on the screen. */
    fun onScreen(view: View): Boolean {
        view.requestRectangleOnScreen(Rect(0, 0, view.width, view.height), true)
        TestUser.idle()
        return view.getGlobalVisibleRect(Rect())
    }

    /**
     * The nodes of the Compose views under [view] (their semantics trees, a clickable row merged with
     * its texts). Each Compose view measures and lays out its content first: here nothing draws the
     * window, and a Compose view lays out what changed (a lazy list's new rows) only when it draws.
     */
    @OptIn(ExperimentalComposeUiApi::class)
    fun composeNodes(view: View): List<SemanticsNode> = when (view) {
        is ViewRootForTest -> view.run { measureAndLayoutForTest(); semanticsOwner.getAllSemanticsNodes(mergingEnabled = true) }
        is ViewGroup -> (0 until view.childCount).flatMap { composeNodes(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun SemanticsNode.texts() = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

    /** The texts the Compose views under [view] show. */
    fun composeTexts(view: View): List<String> = composeNodes(view).flatMap { it.texts() }

    /** Taps the Compose node showing [text] (a clickable row holding it). */
    fun clickComposeText(root: View, text: String) {
        val node = composeNodes(root).firstOrNull { text in it.texts() && it.config.getOrNull(SemanticsActions.OnClick) != null }
            ?: throw AssertionError("no clickable \"$text\" in ${composeTexts(root)}")
        node.config[SemanticsActions.OnClick].action!!.invoke()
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
