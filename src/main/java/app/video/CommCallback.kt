/*
 * Connection listener that reports link state to AppState under "connection", 0 on failure and 2
 * on success, and passes every received byte array to AppState.handleRawData.
 */
package app.video

import android.util.Log
import app.blocks.AppState
import com.galbedex.rcsdk.comm.CommListener
import com.galbedex.rcsdk.common.error.SkyException

class CommCallback(private val owner: PermissionRequest) : CommListener {

    override fun onConnectFail(e: SkyException) {
        Log.d("tomas", "connect fail......")
        // 设置连接状态
        AppState.updateInfo("connection", 0)
    }

    override fun onConnectSuccess() {
        Log.d("tomas", "connect success......")
        // 设置连接状态
        AppState.updateInfo("connection", 2)
        val data = byteArrayOf(0x01, 0x02, 0x03)
        // Nothing is written when the owner has no pipeline yet.
        owner.pipeline?.writeData(data)
    }

    override fun onDisconnect() {
        Log.d("tomas", "disconnect......")
    }

    override fun onReadData(bytes: ByteArray) {
        AppState.handleRawData(bytes)
    }
}
