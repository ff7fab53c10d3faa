package app.navigation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/** The view model a navigation host keeps in its fragment's store across configuration changes. */
class NavigatorViewModel : ViewModel() {
    companion object {
        @JvmField
        val factory: ViewModelProvider.Factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = NavigatorViewModel() as T
        }
    }
}
