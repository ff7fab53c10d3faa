package fantastic

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.ui.events.ListenerSlot

/**
 * Keeps a slot in the dispatcher while its owner is started: it is added on start, taken out on
 * stop, and on destroy this observer takes itself off the lifecycle and the slot as well.
 */
internal class OnBackPressedLifecycleObserver(
    private val dispatcher: OnBackPressedDispatcher,
    private val lifecycle: Lifecycle,
    private val onBackPressedCallback: ListenerSlot
) : LifecycleEventObserver, Cancellable {

    private var currentCancellable: Cancellable? = null

    init {
        lifecycle.addObserver(this)
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_START) {
            currentCancellable = addCancellableCallback()
        } else if (event == Lifecycle.Event.ON_STOP) {
            currentCancellable?.cancel()
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            cancel()
        }
    }

    override fun cancel() {
        lifecycle.removeObserver(this)
        onBackPressedCallback.listeners.remove(this)
        currentCancellable?.cancel()
        currentCancellable = null
    }

    /** Adds the slot to the dispatcher; the returned cancellable removes it again. */
    private fun addCancellableCallback(): Cancellable {
        dispatcher.callbacks.add(onBackPressedCallback)
        val cancellable = OnBackPressedCancellable(dispatcher, onBackPressedCallback)
        onBackPressedCallback.listeners.add(cancellable)
        dispatcher.updateEnabledCallbacks()
        // Kind 1 recomputes the platform registration when the slot's callback runs.
        onBackPressedCallback.callback = CallbackReference(1, dispatcher)
        return cancellable
    }
}
