package coroutine

import androidx.lifecycle.MutableLiveData

/**
 * Holds whether a load is running; the callbacks of fantastic.CallbackReference set it on and
 * off.
 */
class App {
    val loadingState = MutableLiveData<Boolean>()
}
