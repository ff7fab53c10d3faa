/*
 * Shared plumbing for a connection over a PortStream: subclasses supply newPacket and handleData,
 * and this class owns the queues, the worker tasks and the heartbeat. Built with a non-null
 * stream, it submits three WorkerTask instances to the shared executor; built without one, no
 * worker runs. pollPacket takes packets from sendQueue and falls back to a fresh packet from
 * newPacket. sendData writes bytes straight to the current stream. release flags each existing
 * task as stopped, empties the queues and detaches the stream, so later sendData calls only log.
 */
package app.rc.protocol;

import app.core3.PortStream;
import com.selrevio.imagetransmission.contract.parser.BaseRCParser;
import com.selrevio.imagetransmission.log.Logcat;
import common.AppExecutors;
import common.Config;
import packet.Message2;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** Base for wrappers that queue packets for writing and run worker and heartbeat tasks on a shared executor. */
public abstract class BaseWrapper {

    public final BaseRCParser parser;
    public final ExecutorService executor;
    public PortStream outputStream;
    /**
     * Reset to 0 by release; nothing in this class advances it.
     */
    public int sequence = 0;

    public final LinkedBlockingDeque<Message2> receiveQueue = new LinkedBlockingDeque<>();

    public final LinkedBlockingDeque<Message2> sendQueue = new LinkedBlockingDeque<>();

    /**
     * The bound of 512000 counts array entries, not bytes; release empties the queue.
     */
    public final LinkedBlockingQueue<byte[]> byteQueue = new LinkedBlockingQueue<>(512000);

    public final Object lock = new Object();
    public volatile boolean closed = false;
    public long startTime = 0;
    public long lastRecvTime = 0;

    public WorkerTask connection;
    public WorkerTask writeThread;
    public WorkerTask processThread;
    public HeartbeatTask heartbeat;

    public BaseWrapper(BaseRCParser parser, PortStream outputStream) {
        this.outputStream = outputStream;
        this.parser = parser;
        // Every wrapper shares the executor held by the AppExecutors singleton, and the cast
        // requires that field to hold an ExecutorService.
        ExecutorService executor = (ExecutorService) AppExecutors.getInstance().executor;
        this.executor = executor;
        // Without a stream, connection, processThread and writeThread stay null, and release skips
        // them.
        if (this.outputStream != null) {
            this.executor.execute(connection = new WorkerTask(this, 0));
            this.executor.execute(processThread = new WorkerTask(this, 2));
            this.executor.execute(writeThread = new WorkerTask(this, 1));
        }
    }

    public abstract Message2 newPacket();

    public abstract void handleData(byte[] frame);

    public static void sendData(BaseWrapper wrapper, byte[] out) {
        int mode = Config.mode;
        Logcat.d("BaseWrapper", "sendData: ");
        PortStream stream = wrapper.outputStream;
        if (stream != null) {
            try {
                // Write failures are printed and swallowed, so callers get no signal that the
                // bytes were not sent.
                stream.write(5, out);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            Logcat.d("BaseWrapper", "mOutputStream = null");
        }
    }

    public final Message2 pollPacket() {
        Message2 pkt = null;
        try {
            int poll = 5;
            long millis = (long) poll;
            TimeUnit unit = TimeUnit.MILLISECONDS;
            // Waits at most 5 ms. On timeout or interruption pkt stays null and newPacket supplies
            // the result, so null comes back only if newPacket returns null.
            pkt = sendQueue.poll(millis, unit);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (pkt == null) pkt = newPacket();
        return pkt;
    }

    /**
     * Reuses one task object and only updates its interval. Calling this again does not submit the
     * same task to the executor a second time.
     */
    public final void startHeartbeat(long period) {
        Logcat.d("BaseWrapper", "startHeartThread: " + period);
        boolean fresh = heartbeat == null;
        if (fresh) heartbeat = new HeartbeatTask(this);
        // The interval is set before the first submission, so a new task starts with the requested
        // period; later calls only change this field on the task already running.
        heartbeat.intervalMillis = period;
        if (fresh) executor.execute(heartbeat);
    }

    public void addReceived(Message2 msg) {
        try {
            // receiveQueue is created without an explicit bound (Integer.MAX_VALUE), so put does
            // not wait for space.
            receiveQueue.put(msg);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public void release() {
        Logcat.e("BaseWrapper", "release...." + this);
        // Each task is only flagged through stopped and its reference dropped; nothing here waits
        // for it to end. Because heartbeat becomes null, a later startHeartbeat builds and submits
        // a new task.
        if (connection != null) {
            connection.stopped = true;
            connection = null;
        }
        byteQueue.clear();
        if (heartbeat != null) {
            heartbeat.stopped = true;
            heartbeat = null;
        }
        if (writeThread != null) {
            Logcat.d("BaseWrapper", "write canceled...");
            writeThread.stopped = true;
            writeThread = null;
        }
        if (processThread != null) {
            Logcat.d("BaseWrapper", "process canceled...");
            processThread.stopped = true;
            processThread = null;
        }
        sendQueue.clear();
        receiveQueue.clear();
        // closed and startTime are left as they are, while sequence, the stream and lastRecvTime
        // go back to their starting values.
        sequence = 0;
        outputStream = null;
        lastRecvTime = 0;
    }
}
