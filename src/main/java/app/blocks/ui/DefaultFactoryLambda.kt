/*
 * Supplies a ViewModelProvider.Factory as a function object, so the store owner behind the Lazy is
 * resolved only when invoke runs, not when this object is built.
 */
package app.blocks.ui

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.ixdenix.ags.ui.work.LocationBaseFragment

/**
 * Returns the default factory of the store owner when it provides one, otherwise the
 * fragment's default factory.
 */
class DefaultFactoryLambda(
    private val fragment: LocationBaseFragment,
    private val storeOwner: Lazy<ViewModelStoreOwner>,
    private val kind: Int
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        when (kind) {
            0 -> {
                // Both kind branches are identical. An owner that does not implement
                // HasDefaultViewModelProviderFactory becomes null here and falls through to the
                // fragment's factory.
                return storeOwner.value.let {
                    if (it is HasDefaultViewModelProviderFactory) it else null
                }
                    ?.defaultViewModelProviderFactory
                    ?: fragment.defaultViewModelProviderFactory
            }

            else -> {
                return storeOwner.value.let {
                    if (it is HasDefaultViewModelProviderFactory) it else null
                }
                    ?.defaultViewModelProviderFactory
                    ?: fragment.defaultViewModelProviderFactory
            }
        }
    }
}
