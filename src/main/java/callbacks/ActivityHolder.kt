package callbacks

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment

/**
 * The common base of every activity (BaseActivity extends it): an AppCompatActivity that shows the
 * app's pages through the NavHostFragments of its layout.
 *
 * - initPages(graph) names the navigation graph the next openPage sets on its container, whose
 *   start page becomes the page opened.
 * - openPage / replaceFragment show a page in place of the current one (tabs, single-page hosts).
 * - openNavPage(graph) sets a graph on the layout's first nav host (MineActivity's "nav" extra);
 *   showFragment / openWithParam then navigate within it, keeping the back stack.
 */
abstract class ActivityHolder : AppCompatActivity() {

    /** Graph set by initPages and not yet given to a container; 0 when none is pending. */
    private var pendingGraph: Int = 0

    /** The NavController of the NavHostFragment in the given container. */
    fun navControllerOf(containerId: Int): NavController {
        val fragment = supportFragmentManager.findFragmentById(containerId)
            ?: throw IllegalStateException("No fragment in container " + containerId)
        return (fragment as NavHostFragment).navController
    }

    /** The first NavHostFragment of the layout (the only one in the activities that use this). */
    private fun firstNavController(): NavController {
        val host = supportFragmentManager.fragments.firstOrNull { it is NavHostFragment } as NavHostFragment?
            ?: throw IllegalStateException("No NavHostFragment in " + javaClass.simpleName)
        return host.navController
    }

    fun initPages(graphResId: Int) {
        pendingGraph = graphResId
    }

    /**
     * Shows page destId in containerId. After initPages the pending graph is set there with destId
     * as its start page, which gets the activity's extras as its arguments; otherwise the current
     * page is replaced (not stacked), and opening the page already shown does nothing.
     */
    fun openPage(containerId: Int, destId: Int) {
        val navController = navControllerOf(containerId)
        if (pendingGraph != 0) {
            val graph = navController.navInflater.inflate(pendingGraph)
            pendingGraph = 0
            graph.setStartDestination(destId)
            navController.setGraph(graph, intent?.extras)
            return
        }
        replaceIn(navController, destId, null)
    }

    /** Replaces the page in containerId by destId (device check tabs). */
    fun replaceFragment(containerId: Int, destId: Int) {
        replaceIn(navControllerOf(containerId), destId, null)
    }

    private fun replaceIn(navController: NavController, destId: Int, args: Bundle?) {
        val current = navController.currentDestination
        if (current != null && current.id == destId) {
            return
        }
        val options = if (current != null) {
            NavOptions.Builder().setPopUpTo(current.id, true).build()
        } else {
            null
        }
        navController.navigate(destId, args, options)
    }

    /** Sets graph graphResId on the layout's nav host; -1 (no "nav" extra) keeps the layout's own. */
    fun openNavPage(graphResId: Int) {
        if (graphResId == -1) {
            return
        }
        val navController = firstNavController()
        navController.setGraph(navController.navInflater.inflate(graphResId), null)
    }

    /** Navigates (action or destination id) in the nav host of containerId. */
    fun showFragment(containerId: Int, actionId: Int) {
        navControllerOf(containerId).navigate(actionId)
    }

    /** Navigates by actionId in the layout's nav host, passing key = value as the argument. */
    fun openWithParam(actionId: Int, key: String, value: Int) {
        val args = Bundle()
        args.putInt(key, value)
        firstNavController().navigate(actionId, args)
    }
}
