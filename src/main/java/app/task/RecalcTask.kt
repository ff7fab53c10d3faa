package app.task

import app.stream.TcpClient

/**
 * A delayed step of a camera stream change (TcpClient.changeStream; kind 1 is the only kind built):
 * once the camera has applied the new settings of stream [streamType] (1 or 2), its camera info for
 * that stream is read again, as stream 0 does at once.
 */
class RecalcTask(private val streamType: Int, private val kind: Int, private val client: TcpClient) : Runnable {
    override fun run() {
        client.requestCameraInfo(streamType)
    }
}
