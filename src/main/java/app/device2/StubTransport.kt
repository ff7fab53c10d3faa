/*
 * A placeholder session: start only records connection state 1 in AppState, and commands, writes
 * and version requests are ignored.
 */
package app.device2

import android.app.Application
import app.blocks.AppState

class StubTransport() : VideoSession() {
    override fun start(app: Application) {
        AppState.putState("connection", 1)
    }

    override fun sendCommand(command: String, arg: String) {
    }

    override fun write(bytes: ByteArray) {
    }

    override fun requestVersion() {
    }
}
