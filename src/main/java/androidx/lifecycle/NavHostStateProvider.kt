package androidx.lifecycle

import android.os.Bundle
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.graphId
import androidx.savedstate.SavedStateRegistry
import app.navigation.NavigatorHost

/**
 * The saved-state providers a NavHostFragment registers (ThunkLambda kind 25), by [kind]: 3 saves
 * the navigation host's state ([target] a NavigatorHost), 4 the graph id of [target] (the fragment).
 */
class NavHostStateProvider(private val kind: Int, private val target: Any) : SavedStateRegistry.SavedStateProvider {
    override fun saveState(): Bundle = when (kind) {
        3 -> (target as NavigatorHost).saveState() ?: Bundle.EMPTY
        else -> {
            val graphId = (target as NavHostFragment).graphId
            if (graphId != 0) Bundle().apply { putInt("android-support-nav:fragment:graphId", graphId) } else Bundle.EMPTY
        }
    }
}
