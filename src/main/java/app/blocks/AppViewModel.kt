/*
 * Abstract base for view models that need the Application, through AndroidViewModel.
 */
package app.blocks

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import kotlinx.coroutines.flow.MutableSharedFlow

internal abstract class AppViewModel(application: Application) : AndroidViewModel(application) {

    init {
        MutableSharedFlow<Any?>()
    }
}
