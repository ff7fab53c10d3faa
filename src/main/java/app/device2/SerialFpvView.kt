/*
 * Feeds serial-port video into the base view's client. Once the surface exists, it opens the
 * serial connection with itself as delegate and passes each received chunk to client. Camera
 * switching and release use control, which is assigned only after the surface appears, so earlier
 * calls throw.
 */
package app.device2

import android.content.Context
import android.graphics.SurfaceTexture
import android.view.View
import com.galbedex.fpvlibrary.serial.SerialPortConnection
import com.galbedex.fpvlibrary.serial.SerialPortControl

class SerialFpvView(ctx: Context) : BaseFpvView(ctx),
    SerialPortConnection.Delegate {

    val connection = SerialPortConnection.newBuilder("/dev/ttyHS0", 4000000).flags(0x2000)
        .build()

    lateinit var control: SerialPortControl

    override fun connect() {
    }

    override fun setPlaybackState(t: Int) {
        // State 1 selects the attached camera; any other value selects the front camera.
        if (t == 1) {
            control.switch2AttachedCamera()
        } else {
            control.switch2FrontCamera()
        }
    }

    override fun release() {
        control.toggleLED()
    }

    override fun createView(): View = this

    override fun received(data: ByteArray?, length: Int) {
        // Null chunks are dropped; otherwise the first length bytes are handed over.
        if (data != null) {
            client?.received(data, 0, length)
        }
    }

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        // The base call runs first so a client exists before the connection can deliver data.
        super.onSurfaceTextureAvailable(surface, width, height)

        connection.setDelegate(this)
        connection.openConnection()
        control = SerialPortControl(connection)
    }

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        connection.closeConnection()
        return super.onSurfaceTextureDestroyed(surface)
    }
}
