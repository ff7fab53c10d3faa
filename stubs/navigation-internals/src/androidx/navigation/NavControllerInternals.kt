// Reaches NavController's private back-stack step for the app's copy of its restore lambda
// (app.sortie.ui.LazyListBuilder), through reflection. It adds no behaviour of its own.
package androidx.navigation

import android.os.Bundle
import java.lang.reflect.InvocationTargetException

fun NavController.addEntryToBackStack(
    node: NavDestination,
    finalArgs: Bundle?,
    backStackEntry: NavBackStackEntry,
    restoredEntries: List<NavBackStackEntry>
) {
    val method = NavController::class.java.getDeclaredMethod(
        "addEntryToBackStack", NavDestination::class.java, Bundle::class.java,
        NavBackStackEntry::class.java, List::class.java
    )
    method.isAccessible = true
    try {
        method.invoke(this, node, finalArgs, backStackEntry, restoredEntries)
    } catch (e: InvocationTargetException) {
        throw e.targetException
    }
}
