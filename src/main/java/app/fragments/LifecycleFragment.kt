package app.fragments

import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner

/**
 * Fragment base of the app's screens: gives them the owner their observers and coroutines are
 * tied to (the view's lifecycle), their host activity, and the host's back-key registry.
 */
abstract class LifecycleFragment : Fragment() {

    /** Lifecycle of the fragment's view; valid between onCreateView and onDestroyView. */
    fun lifecycleOwner(): LifecycleOwner = viewLifecycleOwner

    /** The activity hosting this fragment; throws when not attached. */
    fun baseActivity(): FragmentActivity = requireActivity()

    /** The activity's back-key registry, answering for this fragment. */
    fun FragmentActivity.getNavigationRegistry(): NavigationRegistry =
        NavigationRegistry(this, this@LifecycleFragment)

    /**
     * Back-key handlers on the host activity's OnBackPressedDispatcher. A registered handler
     * lives as long as its owner's lifecycle; the back key then goes to the fragment's
     * onNavigateBack, or, for a fragment without one, on to the next handler.
     */
    class NavigationRegistry(
        private val activity: FragmentActivity,
        private val fragment: LifecycleFragment,
    ) {
        fun registerSlot(owner: LifecycleOwner, slot: Any) {
            val callback = object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    val method = fragment.javaClass.methods.firstOrNull {
                        it.name == "onNavigateBack" && it.parameterCount == 0
                    }
                    if (method != null) {
                        method.invoke(fragment)
                    } else {
                        isEnabled = false
                        activity.onBackPressedDispatcher.onBackPressed()
                    }
                }
            }
            activity.onBackPressedDispatcher.addCallback(owner, callback)
        }
    }
}
