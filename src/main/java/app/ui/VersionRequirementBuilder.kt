package app.ui

import android.view.View
import android.view.ViewGroup
import views.ViewGroupIterable

// Gives the children of a ViewGroup, and null for any other view
object VersionRequirementBuilder : (View) -> ViewGroupIterable? {
    override fun invoke(view: View): ViewGroupIterable? = when (view) {
        is ViewGroup -> ViewGroupIterable(1, view)
        else -> null
    }
}
