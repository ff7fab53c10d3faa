package app.bridge2

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainCoroutineDispatcher

/**
 * The scope object a binding holder builds over itself ([owner]); [holder] is the main-thread
 * dispatcher that views build their own coroutine scopes on.
 */
class ScopeProvider(val owner: Any?) {
    companion object {
        @JvmField
        val holder: MainCoroutineDispatcher = Dispatchers.Main
    }
}
