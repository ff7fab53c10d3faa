/*
 * Starts and stops key input for one device type. H16 devices subscribe keyCallback to the H16
 * channels through KeyManager, and any other type runs an NtripThread that is given this holder.
 * The running flag, guarded by this object's monitor, makes repeated start or stop calls no-ops,
 * and stop undoes whichever path start took.
 */
package app.breakpoint;

import app.ntrip.NtripThread;
import app.ui.adapter.DispatchAdapter;
import app.video.RemoteControllerCallback;

import com.galbedex.rcsdk.KeyManager;
import com.galbedex.rcsdk.common.DeviceType;
import com.galbedex.rcsdk.key.RemoteControllerKey;

public final class KeyDataHolder {
    public final DeviceType deviceType;
    public NtripThread monitorThread;
    public boolean running;
    public long lastEventTime = 0;
    public final DispatchAdapter keyCallback = new DispatchAdapter(20, this);
    public final RemoteControllerCallback periodicTask = new RemoteControllerCallback(4, this);
    public ButtonDataReceiver keyListener = null;

    public KeyDataHolder(DeviceType deviceType) {
        this.deviceType = deviceType;
    }

    /**
     * Clears running before cleanup, then removes keyCallback from KeyManager and, if a monitor
     * thread exists, stops it and drops the reference so the next start creates a fresh one.
     */
    public final synchronized void stop() {
        if (!this.running) {
            return;
        }
        this.running = false;
        KeyManager.INSTANCE.cancelListen(this.keyCallback);
        NtripThread ntripThread = this.monitorThread;
        if (ntripThread != null) {
            // ask the thread to finish, wake it and wait for it
            synchronized (ntripThread) {
                ntripThread.running = false;
                try {
                    // notify needs the thread object's monitor, hence the synchronized block; it
                    // wakes the thread if it is waiting on itself so it sees running set to false.
                    ntripThread.notify();
                } catch (Exception e) {
                }
            }
            try {
                ntripThread.join();
            } catch (InterruptedException e) {
                // If this thread is interrupted while joining, the monitor thread is interrupted
                // and not waited for.
                try {
                    ntripThread.interrupt();
                } catch (Exception e2) {
                }
            }
            this.monitorThread = null;
        }
    }

    public final synchronized void start() {
        if (this.running) {
            return;
        }
        switch (this.deviceType) {
            case H16:
                KeyManager.INSTANCE.listen(RemoteControllerKey.INSTANCE.getKeyH16Channels(), this.keyCallback);
                break;
            default:
                NtripThread ntripThread = new NtripThread(this);
                this.monitorThread = ntripThread;
                ntripThread.start();
                break;
        }
        // Set only after the chosen input source has started, under the same lock that stop uses.
        this.running = true;
    }
}
