package app.compose

import android.content.Context
import android.view.ViewGroup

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
}
