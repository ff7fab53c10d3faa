package fantastic

import android.os.Build
import android.window.OnBackInvokedCallback
import android.window.OnBackInvokedDispatcher
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.ui.events.BaseFragment
import app.ui.events.ListenerSlot
import fragments.SupportFragmentManager
import app.collections.CalcTask

class OnBackPressedDispatcher(private val deprecatedCallback: Runnable) {
    /**
     * The registered callbacks; the most recently added enabled one handles a back event.
     */
    internal val callbacks = ArrayDeque<ListenerSlot>()

    /**
     * Reset on every dispatch and by a cancellable when it removes this same slot.
     */
    internal var currentCallback: ListenerSlot? = null

    var platformDispatcher: OnBackInvokedDispatcher? = null
    private var platformCallback: OnBackInvokedCallback? = null
    private var isRegistered = false
    private var isEnabled = false

    init {
        // Below SDK 33 platformCallback stays null, so platform registration never happens and
        // only dispatchOnBackPressed handles back.
        if (Build.VERSION.SDK_INT >= 33) {
            platformCallback =
                if (Build.VERSION.SDK_INT >= 34) {
                    // SDK 34 and higher take the four-callback variant.
                    Api34Callbacks.createCallback(
                        RecalcTask(
                            this,
                            0
                        ), RecalcTask(this, 1),
                        CallbackDefaults(this, 0),
                        CallbackDefaults(this, 1)
                    )
                } else {
                    // SDK 33 only reports the back invocation itself.
                    ConnectionDefaults.createCallback(
                        CallbackDefaults(
                            this,
                            2
                        )
                    )
                }
        }
    }

    /**
     * Runs the most recently added enabled callback. If no callback is enabled, the
     * [deprecatedCallback] given in the constructor is run instead.
     */
    fun dispatchOnBackPressed() {
        // Newest enabled slot wins; disabled slots are skipped, not removed.
        val callback: ListenerSlot? = callbacks.lastOrNull { it.enabled }
        currentCallback = null
        if (callback != null) {
            // Kind picks the payload type: 0 BaseFragment, 1 SupportFragmentManager, otherwise
            // CalcTask; any other payload type throws ClassCastException.
            when (callback.kind) {
                0 -> {
                    val fragment = callback.payload as BaseFragment
                    fragment.onNavigateBack()
                }

                1 -> {
                    val mgr = callback.payload as SupportFragmentManager
                    mgr.isEnabled = true
                    // If no previous step is allowed, the event goes on to the manager's own
                    // dispatcher.
                    if (mgr.currentState.allowsPreviousStep) {
                        mgr.stepBackward()
                    } else {
                        mgr.dispatcher.dispatchOnBackPressed()
                    }
                }

                else -> {
                    val task = (callback.payload as CalcTask)
                    task.resume()
                }
            }
            return
        }
        // Reached only when no slot is enabled, including when callbacks is empty.
        deprecatedCallback.run()
    }

    /**
     * Adds a callback bound to the lifecycle of [owner]. If the Lifecycle is already
     * [Lifecycle.State.DESTROYED] this call is ignored.
     *
     * Callbacks are consulted in the reverse order in which they are added, so newer
     * callbacks are called first.
     *
     * @param owner      The LifecycleOwner which determines when the callback should be active.
     * @param onBackPressedCallback The callback to add.
     */
    fun addCallback(owner: LifecycleOwner, onBackPressedCallback: ListenerSlot) {
        val lifecycle: Lifecycle = owner.lifecycle
        // A destroyed owner gets no observer and no callback, so nothing needs later cleanup.
        if (lifecycle.currentState == Lifecycle.State.DESTROYED) {
            return
        }

        val cancellable = OnBackPressedLifecycleObserver(
            this,
            lifecycle,
            onBackPressedCallback
        )
        onBackPressedCallback.listeners.add(cancellable)
        updateEnabledCallbacks()
        // Kind 0 calls updateEnabledCallbacks, so invoking this slot's callback recomputes the
        // platform registration.
        onBackPressedCallback.callback = CallbackReference(0, this)
    }

    private fun setPlatformCallbackRegistered(shouldBeRegistered: Boolean) {
        val platformBackDispatcher = platformDispatcher
        val localPlatformCallback = platformCallback
        // Without both objects this is a no-op, and isRegistered stays unchanged. It is not
        // retried until the enabled state flips again.
        if (platformBackDispatcher == null || localPlatformCallback == null) {
            return
        }

        // isRegistered keeps register and unregister paired, so repeated calls never register
        // twice.
        if (shouldBeRegistered && !isRegistered) {
            ConnectionDefaults.register(
                platformBackDispatcher,
                0, localPlatformCallback
            )
            isRegistered = true
        } else if (!shouldBeRegistered && isRegistered) {
            ConnectionDefaults.unregister(platformBackDispatcher, localPlatformCallback)
            isRegistered = false
        }
    }

    internal fun updateEnabledCallbacks() {
        val oldEnabled = isEnabled
        val hasEnabledCallbacks = callbacks.any { it.enabled }
        isEnabled = hasEnabledCallbacks
        // Registration changes only when "any slot enabled" flips, for example from zero enabled
        // slots to one.
        if (hasEnabledCallbacks != oldEnabled) {
            if (Build.VERSION.SDK_INT >= 33) {
                setPlatformCallbackRegistered(hasEnabledCallbacks)
            }
        }
    }
}
