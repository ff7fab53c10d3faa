/*
 * Adapts a pair of byte streams to the port contract: a write sends the whole buffer to the output
 * stream, and a read fills the buffer from the input stream. A socket failure in either direction
 * is logged and returns zero rather than throwing. The failure is passed to the broken-connection
 * listener only if the notified flag is still clear. Reads and writes share that flag, which is
 * checked and set under the instance lock, so failures in both directions at once still give a
 * single callback.
 */
package app.core3;

import android.os.Environment;

import app.stream.ConnectionBrokenListener;

import com.selrevio.imagetransmission.log.Logcat;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketException;

public final class WirelessPort implements PortStream {
    private static final String TAG = "WirelessPort";


    /**
     * Receives onConnectionBroken on the first socket failure; when null, failures are only
     * logged.
     */
    public ConnectionBrokenListener wirelessConnectionListener;
    /**
     * Marks that a failure has been reported; volatile and changed under the instance lock so that
     * only one thread claims it.
     */
    public volatile boolean notifiedListener;

    /**
     * Volatile so a stream replaced or nulled by another thread is seen; a null stream makes read
     * return 0.
     */
    public volatile InputStream inputStream;
    /**
     * A null stream makes write do nothing and return 0.
     */
    public volatile OutputStream outputStream;

    static {
        // Resolves the external storage path on class load; the result is not kept.
        Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    @Override
    public int write(int timeout, byte[] buffer) throws IOException {
        if (this.outputStream == null) {
            return 0;
        }
        try {
            // Returns 0 on success, on a null stream and on a socket failure alike. Only
            // SocketException is caught; any other IOException reaches the caller.
            this.outputStream.write(buffer);
            return 0;
        } catch (SocketException e) {
            e.printStackTrace();
            Logcat.d(TAG, "failed to write", e);
            synchronized (this) {
                if (this.wirelessConnectionListener == null || this.notifiedListener) {
                    Logcat.e(TAG, "mWirelessConnectionListener = " + this.wirelessConnectionListener + ", mNotifiedListener = " + this.notifiedListener);
                    return 0;
                }
                // Flag is claimed before the callback, so only one failing thread reports.
                this.notifiedListener = true;
            }
            // Invoked after leaving the synchronized block, so the callback runs without holding
            // this port's monitor.
            this.wirelessConnectionListener.onConnectionBroken();
            return 0;
        }
    }

    @Override
    public int read(int timeout, byte[] buffer) throws IOException {
        if (this.inputStream == null) {
            return 0;
        }
        try {
            // Passes on the stream's byte count, which is -1 at end of stream.
            return this.inputStream.read(buffer);
        } catch (SocketException e) {
            e.printStackTrace();
            Logcat.d(TAG, "failed to read", e);
            synchronized (this) {
                if (this.wirelessConnectionListener == null || this.notifiedListener) {
                    Logcat.e(TAG, "mWirelessConnectionListener = " + this.wirelessConnectionListener + ", mNotifiedListener = " + this.notifiedListener);
                    return 0;
                }
                this.notifiedListener = true;
            }
            this.wirelessConnectionListener.onConnectionBroken();
            return 0;
        }
    }

    /**
     * Either stream may be null. The notified flag starts clear, so the first socket failure is
     * reported.
     */
    public WirelessPort(InputStream inputStream, OutputStream outputStream) {
        this.inputStream = inputStream;
        this.outputStream = outputStream;
        this.notifiedListener = false;
    }
}
