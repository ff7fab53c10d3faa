/*
 * Loops until stopped is set: takes a packet with pollPacket, passes it through obtain, queues the
 * result with addReceived, then sleeps intervalMillis (500 ms by default). A null from obtain or
 * an interrupt ends the loop early.
 */
package app.rc.protocol;

import packet.Message2;

import com.selrevio.imagetransmission.log.Logcat;

public final class HeartbeatTask implements Runnable {
    public final BaseWrapper connection;
    public volatile boolean stopped;
    public long intervalMillis;

    public HeartbeatTask(BaseWrapper connection) {
        this.connection = connection;
        stopped = false;
        intervalMillis = 500L;
    }

    @Override
    public final void run() {
        while (!stopped) {
            Message2 msg = connection.pollPacket();
            msg = msg.obtain(msg);
            if (msg == null) break;
            connection.addReceived(msg);
            try {
                Thread.sleep(intervalMillis);
            } catch (InterruptedException e) {
                e.printStackTrace();
                // Sleep clears the interrupt flag when it throws, so it is set again for the
                // thread's owner to see.
                Thread.currentThread().interrupt();
                break;
            }
        }

        Logcat.d("BaseWrapper", "heartbeat task finished");
    }
}
