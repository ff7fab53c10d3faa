package platform

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.compose.ComposableBlock

/**
 * A composition hosted in a view: content set before the host's lifecycle reaches CREATED is kept
 * in [lastContent] and set when the lifecycle gets there; ON_DESTROY disposes it.
 */
class HostedComposition(@JvmField val original: Content) : LifecycleEventObserver {
    /** The wrapped composition the content goes to. */
    interface Content {
        fun setContent(block: ComposableBlock)
        fun dispose()
    }

    @JvmField var disposed = false
    @JvmField var lastContent: ComposableBlock? = null
    @JvmField var lifecycle: Lifecycle? = null

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            dispose()
        } else if (event == Lifecycle.Event.ON_CREATE && !disposed) {
            val content = lastContent ?: return
            original.setContent(ComposableBlock(-2000640158, true, ContentWrapper(this, content, 1)))
        }
    }

    fun dispose() {
        if (!disposed) {
            disposed = true
            lifecycle?.removeObserver(this)
            original.dispose()
        }
    }
}
