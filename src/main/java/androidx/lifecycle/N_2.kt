package androidx.lifecycle

import kotlinx.coroutines.CoroutineScope

/**
 * The view-model coroutine helpers under the short name the app's Java code uses:
 * [catch_] is the model's viewModelScope, cancelled when the model is cleared.
 */
object N_2 {
    @JvmStatic
    fun catch_(viewModel: ViewModel): CoroutineScope = viewModel.viewModelScope
}
