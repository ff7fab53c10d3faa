package app.navigation

import android.content.Context
import androidx.navigation.ActivityNavigator
import androidx.navigation.NavGraph
import androidx.navigation.NavGraphNavigator
import androidx.navigation.NavInflater
import androidx.navigation.Navigator
import androidx.navigation.NavigatorProvider

/** Reads a navigation host's graphs from their resources, with the host's navigators ([registry]). */
class NavigatorGraphs(private val context: Context, private val registry: List<Any>) {
    /** The graph of the navigation resource [graphId]. */
    fun find(graphId: Int): NavGraph {
        val provider = NavigatorProvider()
        provider.addNavigator(NavGraphNavigator(provider))
        provider.addNavigator(ActivityNavigator(context))
        for (navigator in registry) provider.addNavigator(navigator as Navigator<*>)
        return NavInflater(context, provider).inflate(graphId)
    }
}
