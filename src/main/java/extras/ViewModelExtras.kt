package extras

import androidx.lifecycle.viewmodel.CreationExtras

/**
 * View-model creation extras as the screens' lazy view models read them: [EMPTY] is what an
 * owner without a default factory supplies (no extras at all).
 */
object ViewModelExtras {
    @JvmField
    val EMPTY: CreationExtras = CreationExtras.Empty
}
