/*
 * Runs one of two route jobs as a suspend task. Which job runs depends on the constructor, and
 * state records that choice. With a block (state 0), it registers continuation2 as a data listener
 * and runs the block. With a DebugAdapter (state 1), it posts a notice, registers continuation2 as
 * a command listener and sends an upload command chosen by the adapter's mode. finish2 removes
 * whichever listener prepare added and turns the result code into the task outcome.
 */
package device.tools

import app.blocks.DroneController
import app.task.SuspendTask
import mission.DebugAdapter

class RouteUploadTask : SuspendTask {
    val state: Int;
    val channel: DroneController;
    val payload: Any;
    val continuation2: DispatchLambda;
    /** Set by the dispatch branch that reports a failed step. */
    var hasError: Boolean = false

    /**
     * The block is stored untyped in payload and cast back in prepare. Its return value is
     * ignored.
     */
    constructor(channel: DroneController, block: () -> Any?) : super() {
        state = 0;
        this.channel = channel;
        this.payload = block;
        continuation2 = DispatchLambda(1, this);
    };

    constructor(channel: DroneController, param: DebugAdapter) : super() {
        state = 1;
        this.channel = channel;
        this.payload = param;
        continuation2 = DispatchLambda(2, this);
    };

    override fun prepare(): Pair<Boolean, String?> {
        when (state) {
            0 -> {
                channel.addDataListener(continuation2);
                (payload as () -> Any?).invoke();
            }

            else -> {
                notifyFlag(getString(R.string.route_upload), true);
                channel.addListener(continuation2);
                val tar: DebugAdapter = payload as DebugAdapter;
                val t1 = tar.target;
                val altitude: Float = tar.altitude;
                val speed: Float = tar.speed;
                // Modes 2 and 3 also send altitude. Every other mode sends only target and speed.
                when (tar.mode) {
                    2 -> channel.sendCommand("upload_route_s", arrayOf<Any>(t1, altitude, speed))
                    3 -> channel.sendCommand("upload_route_e", arrayOf<Any>(t1, altitude, speed))
                    else -> channel.sendCommand("upload_route", arrayOf<Any>(t1, speed));
                }
            }
        }
        return Pair(true, null);
    }

    override fun finish2(i: Int): Pair<Boolean, String?> {
        when (state) {
            0 -> {
                channel.removeDataListener(continuation2);
                // The block variant succeeds only for a positive code. Zero counts as failure, and
                // no message is given.
                return Pair(i > 0, null);
            }

            else -> {
                channel.removeListener(continuation2);
                // For the upload variant, only a negative code fails and cancels the command. Zero
                // and positive codes succeed.
                if (i < 0) {
                    channel.cancelCommand("upload_route");
                    return Pair(false, getString(R.string.route_upload_fail));
                }
            }
        }
        return Pair(true, null);
    }

};
