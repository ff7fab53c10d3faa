package osd;

import com.selrevio.imagetransmission.contract.protocol.osd.IOSDInfoListener;

import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The OSD worker of the wireless RC parser: the parser puts the payload of each OSD frame (RC
 * command 138) on {@link #queue}, and a ConnectTask of kind 18, run on the link executor
 * ({@link #future}), takes them off and hands them on for {@link #osdListener}.
 */
public final class StatusResponse {
    /** The OSD command's frame kind this worker was made for (the parser passes 24). */
    public final int kind;
    /** Set to end the draining task after its current frame. */
    public volatile boolean stopped;
    /** The thread that drains the queue while the task runs, null otherwise. */
    public volatile Thread thread;
    public LinkedBlockingQueue<byte[]> queue;
    public Future<?> future;
    public volatile IOSDInfoListener osdListener;

    public StatusResponse(int kind, boolean stopped) {
        this.kind = kind;
        this.stopped = stopped;
    }
}
