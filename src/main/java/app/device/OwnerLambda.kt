/*
 * Supplies ViewModel wiring from a lazily resolved owner. An even index from 0 to 28 returns the
 * owner's ViewModelStore. Every other index returns its default CreationExtras.
 */
package app.device

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import app.functions.Thunk

class OwnerLambda(
    private val lazy: Lazy<*>,
    private val index: Int
) : Thunk {

    override fun invoke(): Any? {
        return when (index) {
            0,
            2,
            4,
            6,
            8,
            10,
            12,
            14,
            16,
            18,
            20,
            22,
            24,
            26,
            28 -> {
                (lazy.value as ViewModelStoreOwner).viewModelStore
            }

            else -> {
                // Reading value resolves the Lazy, which computes it once and reuses it after
                // that.
                val result = (lazy.value as ViewModelStoreOwner)
                val factory: HasDefaultViewModelProviderFactory? = result.let {
                    it as? HasDefaultViewModelProviderFactory
                }
                // Owners without a default factory give CreationExtras.Empty, so this branch never
                // returns null.
                if (factory == null) {
                    CreationExtras.Empty
                } else {
                    factory.defaultViewModelCreationExtras
                }
            }
        }
    }

}
