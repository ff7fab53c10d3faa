/*
 * Runs one of three loops on the connection, picked by mode. Mode 0 reads raw bytes from the
 * PortStream into byteQueue, and any mode other than 0 or 1 takes them from byteQueue and calls
 * handleData. Mode 1 takes messages from receiveQueue, numbers and sends them, resends those
 * needing an ack until closed turns true, then puts them on sendQueue. byteQueue is the hand-off
 * between the reading and processing loops; lock with closed is the hand-off between the sending
 * loop and whatever sets closed. Every loop runs until stopped is set.
 */
package app.rc.protocol;

import common.Config;
import app.core3.PortStream;
import packet.Message2;

import com.selrevio.imagetransmission.log.Logcat;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

public final class WorkerTask implements Runnable {
    public final int mode;
    public final BaseWrapper connection;
    public volatile boolean stopped;

    public WorkerTask(BaseWrapper connection, int mode) {
        this.mode = mode;
        // All branches assign the same fields and differ only in the log line.
        switch (mode) {
            case 1: {
                this.connection = connection;
                this.stopped = false;
                break;
            }
            case 2: {
                this.connection = connection;
                this.stopped = false;
                Logcat.d("BaseWrapper", "ProcessTask()");
                break;
            }
            default: {
                this.connection = connection;
                stopped = false;
                Logcat.d("BaseWrapper", "ReadTask created");
                break;
            }
        }

    }

    @Override
    public final void run() {
        byte[] bytes;
        // 0: read from the port, 1: send queued packets, otherwise: process received data
        switch (mode) {
            case 0: {
                // One 64 KiB buffer is reused for every read, so each chunk is copied before
                // queueing; queueing the buffer itself would let the next read overwrite it.
                bytes = new byte[65536];
                while (!stopped) {
                    try {
                        PortStream portStream = this.connection.outputStream;
                        if (portStream != null) {
                            int count = portStream.read(50, bytes);
                            long ctime = System.currentTimeMillis();
                            long ltime = this.connection.startTime;
                            this.connection.startTime = ctime;
                            if (count > 0) {
                                // lastRecvTime is kept as a running total of bytes read: reads of
                                // 100 and then 50 bytes leave it 150 higher.
                                long bytesRead = this.connection.lastRecvTime + count;
                                if (bytesRead > Long.MAX_VALUE) {
                                    this.connection.lastRecvTime = 0L;
                                } else {
                                    this.connection.lastRecvTime = bytesRead;
                                }
                                int i = Config.debugLevel;
                                byte[] bytes2 = Arrays.copyOfRange(bytes, 0, count);
                                this.connection.byteQueue.put(bytes2);
                            }
                        } else {
                            Logcat.e("BaseWrapper", "mConnectionPort = null!!!");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                Logcat.d("BaseWrapper", "ReadTask task finished");
                break;
            }
            case 1: {
                while (!stopped) {
                    try {
                        // The 5 ms timeout lets the loop recheck stopped while the queue is empty.
                        Message2 msg = connection.receiveQueue.poll(5L, TimeUnit.MILLISECONDS);
                        if (msg != null) {
                            // Pre-increment gives each transmission, retries included, a new
                            // number: with sequence at 7 the first send carries 8 and the first
                            // retry 9.
                            msg.setSequence(++connection.sequence);
                            bytes = msg.toBytes();
                            BaseWrapper.sendData(connection, bytes);
                            if (msg.requiresAck()) {
                                // closed is cleared before waiting, so a true left over from an
                                // earlier message does not cut this one's retries short.
                                connection.closed = false;
                                int count = 1;
                                // Up to five rounds of a 200 ms wait followed by a resend: with no
                                // ack the message goes out six times in all over about one second.
                                while (!connection.closed && count <= 5) {
                                    synchronized (connection.lock) {
                                        // Checking closed again under the lock avoids waiting when
                                        // it turned true between the loop test and taking the
                                        // lock.
                                        if (!connection.closed) {
                                            try {
                                                connection.lock.wait(200L);
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }

                                    if (!connection.closed) {
                                        msg.setSequence(++connection.sequence);
                                        msg.toBytes();
                                        int i = Config.debugLevel;
                                        Logcat.d("BaseWrapper", "retry send data, count = " + count);
                                        BaseWrapper.sendData(connection, msg.toBytes());
                                        ++count;
                                    }
                                }
                            }

                            // The message reaches sendQueue whether or not an ack arrived.
                            connection.sendQueue.put(msg);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                Logcat.d("BaseWrapper", "write task finished");
                break;
            }
            default: {
                while (!stopped) {
                    try {
                        // Same 5 ms poll as the sending loop, so stopped is rechecked while no
                        // bytes are waiting.
                        bytes = this.connection.byteQueue.poll(5L, TimeUnit.MILLISECONDS);
                        if (bytes != null) {
                            this.connection.handleData(bytes);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                Logcat.d("BaseWrapper", "process task finished");
                break;
            }
        }
    }
}
