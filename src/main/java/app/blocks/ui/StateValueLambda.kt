/*
 * Supplies, through a numbered no-argument lambda, the view-model store or the creation extras of
 * a lazily obtained ViewModelStoreOwner. The paired opcodes 0 to 13 share identical bodies, so
 * separate call sites can each build their own instances over one class. Any opcode outside 0 to
 * 13 returns stateHolder itself, without any cast.
 */
package app.blocks.ui

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import extras.ViewModelExtras
import kotlin.jvm.internal.Lambda

/**
 * Even opcodes return the view-model store of the lazily created value; odd ones return its
 * default creation extras when it has a default factory, else ViewModelExtras.EMPTY. Reading the
 * value forces the Lazy.
 */
class StateValueLambda(val opcode: Int, val stateHolder: Any?) : Lambda<Any?>(0), () -> Any? {
    /**
     * For opcodes 0 to 13, stateHolder must be a Lazy whose value is a ViewModelStoreOwner, or the
     * cast throws ClassCastException.
     */
    override fun invoke(): Any? = when (opcode) {
        0 -> ((stateHolder as Lazy<*>).value as ViewModelStoreOwner).viewModelStore
        // The as? cast lets an owner without a default factory fall back to EMPTY instead of
        // failing.
        1 -> (((stateHolder as Lazy<*>).value as ViewModelStoreOwner) as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: ViewModelExtras.EMPTY
        2 -> ((stateHolder as Lazy<*>).value as ViewModelStoreOwner).viewModelStore
        3 -> (((stateHolder as Lazy<*>).value as ViewModelStoreOwner) as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: ViewModelExtras.EMPTY
        4 -> ((stateHolder as Lazy<*>).value as ViewModelStoreOwner).viewModelStore
        5 -> (((stateHolder as Lazy<*>).value as ViewModelStoreOwner) as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: ViewModelExtras.EMPTY
        6 -> ((stateHolder as Lazy<*>).value as ViewModelStoreOwner).viewModelStore
        7 -> (((stateHolder as Lazy<*>).value as ViewModelStoreOwner) as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: ViewModelExtras.EMPTY
        8 -> ((stateHolder as Lazy<*>).value as ViewModelStoreOwner).viewModelStore
        9 -> (((stateHolder as Lazy<*>).value as ViewModelStoreOwner) as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: ViewModelExtras.EMPTY
        10 -> ((stateHolder as Lazy<*>).value as ViewModelStoreOwner).viewModelStore
        11 -> (((stateHolder as Lazy<*>).value as ViewModelStoreOwner) as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: ViewModelExtras.EMPTY
        12 -> ((stateHolder as Lazy<*>).value as ViewModelStoreOwner).viewModelStore
        13 -> (((stateHolder as Lazy<*>).value as ViewModelStoreOwner) as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: ViewModelExtras.EMPTY
        else -> stateHolder
    }
}
