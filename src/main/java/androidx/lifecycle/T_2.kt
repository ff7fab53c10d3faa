package androidx.lifecycle

/**
 * The app's view-model base under the short name its code uses (BaseViewModel, NavState,
 * MapViewModel and SelectionViewModel extend it): a [ViewModel] whose clean-up hook, called when
 * the model is cleared, is [case_]; [N_2.catch_] gives its coroutine scope.
 */
abstract class T_2 : ViewModel() {
    /** Runs when the model is cleared (onCleared); SelectionViewModel deactivates its drone here. */
    open fun case_() {
    }

    override fun onCleared() {
        super.onCleared()
        case_()
    }
}
