package app.navigation

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavGraph
import app.core4.ThunkLambda

/**
 * The navigation controller a NavHostFragment builds and restores (ThunkLambda kind 25): its
 * navigators ([registry]), the graph set on it ([pendingGraphs]), the state restored from a saved
 * instance and saved again ([saveState]), and the lifecycle of the fragment that hosts it.
 */
class NavigatorHost(@JvmField val context: Context) {
    @JvmField
    val registry: MutableList<Any> = ArrayList()

    @JvmField
    var lifecycleOwner: LifecycleOwner? = null

    /** The host's lifecycle state, as the hosting fragment last reported it. */
    @JvmField
    var hostState: Lifecycle.State = Lifecycle.State.INITIALIZED

    @JvmField
    val lifecycleObserver = LifecycleEventObserver { _, event -> hostState = event.targetState }

    @JvmField
    var viewModel: Any? = null

    /** The graphs set on this host with their start arguments; the back stack starts with them. */
    @JvmField
    val pendingGraphs: MutableList<Pair<NavGraph, Bundle?>> = ArrayList()

    @JvmField
    var navigatorState: Bundle? = null

    @JvmField
    var backStackParcels: Array<Parcelable>? = null

    @JvmField
    val backStackStates: MutableMap<String, ArrayDeque<NavBackStackEntryState>> = LinkedHashMap()

    @JvmField
    val backStackMap: MutableMap<Int, String?> = LinkedHashMap()

    @JvmField
    var deepLinkHandled = false

    /** Reads graphs with this host's navigators (ThunkLambda kind 15). */
    @JvmField
    val graphFlow: Lazy<Any?> = lazy(ThunkLambda(15, this))

    fun setGraph(graph: NavGraph, startArgs: Bundle?) {
        pendingGraphs.add(graph to startArgs)
    }

    /** The state to save under the fragment's navControllerState key: what [ThunkLambda] kind 25 restores. */
    fun saveState(): Bundle? {
        val b = Bundle()
        navigatorState?.let { b.putBundle("android-support-nav:controller:navigatorState", it) }
        backStackParcels?.let { b.putParcelableArray("android-support-nav:controller:backStack", it) }
        if (backStackMap.isNotEmpty()) {
            b.putIntArray("android-support-nav:controller:backStackDestIds", backStackMap.keys.toIntArray())
            b.putStringArrayList("android-support-nav:controller:backStackIds", ArrayList(backStackMap.values))
        }
        if (backStackStates.isNotEmpty()) {
            b.putStringArrayList("android-support-nav:controller:backStackStates", ArrayList(backStackStates.keys))
            for ((id, states) in backStackStates) {
                b.putParcelableArray("android-support-nav:controller:backStackStates:$id", states.toTypedArray())
            }
        }
        if (deepLinkHandled) b.putBoolean("android-support-nav:controller:deepLinkHandled", true)
        return if (b.isEmpty) null else b
    }
}
