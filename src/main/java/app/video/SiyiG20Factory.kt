/*
 * Pairs an "MK15" SerialTransport with a SurfaceHolderRef player whose featureEnabled comes from
 * the constructor flag.
 */
package app.video

import android.content.Context
import app.device2.PlayerFactory
import app.device2.SerialTransport
import app.device2.VideoPlayer
import app.device2.VideoSession

internal class SiyiG20Factory(private val enabled: Boolean) : PlayerFactory {
    override fun getSettings(): VideoSession {
        return SerialTransport("MK15")
    }

    override fun createPlayer(context: Context): VideoPlayer {
        val holder = SurfaceHolderRef(context)
        holder.featureEnabled = enabled
        return holder
    }
}
