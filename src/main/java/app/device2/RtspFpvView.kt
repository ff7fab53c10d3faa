/*
 * Player backed by RtspHolder: the constructor's URL is set at creation, and the listener is
 * forwarded to the holder. Playback state and release do nothing.
 */
package app.device2

import android.content.Context
import android.view.View
import t4.VideoListener
import v4.RtspHolder

class RtspFpvView(ctx: Context, rtspurl: String?) :
    RtspHolder(ctx), VideoPlayer {
    init {
        setUrl(rtspurl)
    }

    override fun setPlaybackState(t: Int) {
    }

    override fun release() {
    }

    override fun createView(): View = this

    override fun setVideoListener(l: VideoListener) {
        setListener(l)
    }

    override fun isSupported(connectionType: Int): Boolean {
        return false
    }
}
