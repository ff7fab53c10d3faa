package app.helpers

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment

/**
 * Reaches the navigation controller that hosts a fragment, for the screens' navigate and back
 * actions.
 */
object ViewModelHelper {

    /** The controller of the navigation host the fragment sits in. */
    @JvmStatic
    fun getDefault(fragment: Fragment): Navigator = Navigator(NavHostFragment.findNavController(fragment))

    class Navigator(val controller: NavController) {

        /** Goes to a destination or runs an action by id, with optional arguments. */
        fun selectItem(id: Int, args: Bundle?) {
            controller.navigate(id, args)
        }

        /**
         * Pops the back stack down to the destination; inclusive pops that destination too.
         * Returns whether anything was popped.
         */
        fun setFlag(destinationId: Int, inclusive: Boolean): Boolean {
            return controller.popBackStack(destinationId, inclusive)
        }
    }
}
