package app.collections

import android.content.Context
import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavGraph
import androidx.navigation.NavInflater

/**
 * The navigation controller of an activity's nav host, as BaseActivity hands it out
 * (getNavController): navigate to a destination or action id, set a graph inflated with
 * [graphInflater]. The companion holds the shared empty set the collection helpers return.
 */
class CalcTask(@JvmField val navController: NavController) {

    /** The context of the controller's host (receivers are registered on it). */
    val context: Context
        get() = navController.context

    /** Inflates navigation graphs for this controller, created on first use. */
    val graphInflater: Lazy<NavInflater> = lazy { navController.navInflater }

    fun navigate(resId: Int, args: Bundle?) {
        navController.navigate(resId, args)
    }

    fun setGraph(graph: NavGraph, startDestinationArgs: Bundle?) {
        navController.setGraph(graph, startDestinationArgs)
    }

    /** A back press: pops the controller's back stack; false when nothing was popped. */
    fun resume(): Boolean = navController.popBackStack()

    companion object {
        /** The shared immutable empty set. */
        @JvmField
        val emptySet: Set<Any?> = emptySet()

        /** The same empty set, under the name the annotation-target lookup uses. */
        @JvmField
        val empty: Set<Any?> = emptySet
    }
}
