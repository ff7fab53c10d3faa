/*
 * A do-nothing player that shows itself as a blank View, ignores playback state, release and
 * listeners, and supports no connection type.
 */
package app.device2

import android.content.Context
import android.view.View
import t4.VideoListener

class EmptyView(context: Context) : View(context), VideoPlayer {
    override fun setPlaybackState(t: Int) {
    }

    override fun release() {
    }

    override fun createView(): View = this

    override fun setVideoListener(l: VideoListener) {
    }

    override fun isSupported(connectionType: Int): Boolean {
        return false
    }
}
