package app.compose

import android.content.Context
import android.view.MotionEvent
import android.view.ViewGroup
import semantics.SemanticsOwner

/**
 * A view that hosts a composition. When it leaves the window outside a pooling container (no
 * ancestor tagged as one), its composition is released through [pendingReleaser], which is then
 * cleared, and the view asks for a new layout (AttachStateListener type 4).
 */
abstract class ComposeHostView(context: Context) : ViewGroup(context) {

    /** Releases what the composition holds. */
    fun interface Releaser {
        fun release()
    }

    @JvmField
    var pendingReleaser: Releaser? = null

    /** Set while a hover-exit event waits to be sent (AuthRetryTask kind 18 sends it). */
    @JvmField
    var hoverExitPending = false

    /** The last motion event the view received. */
    @JvmField
    var lastMotionEvent: MotionEvent? = null

    /** Observes the state reads of the view's layout and semantics work; changes run on the view's thread. */
    @JvmField
    val snapshotObserver = ReadObserver { command -> post { command() } }

    /** The view's semantics tree. */
    abstract val semanticsOwner: SemanticsOwner

    /** Passes a held hover-exit [event] on into the composition. */
    abstract fun sendHoverExit(event: MotionEvent)

    /** Measures and lays out what is pending now; [sendPointerUpdate] also re-sends the last pointer position. */
    abstract fun refreshLayout(sendPointerUpdate: Boolean)
}
