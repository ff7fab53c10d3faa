/*
 * Wraps a fragment as a no-argument function so callers that expect a lambda can obtain it; every
 * kind returns the same instance.
 */
package app.blocks.ui

import com.ixdenix.ags.ui.work.LocationBaseFragment

/**
 * Supplies the fragment it was created with.
 */
class FragmentSupplier(private val fragment: LocationBaseFragment, private val kind: Int) :
    () -> LocationBaseFragment {
    override fun invoke(): LocationBaseFragment {
        when (kind) {
            0 -> {
                return fragment
            }

            else -> {
                return fragment
            }
        }
    }
}
