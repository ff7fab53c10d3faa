package bytestring;

import okio.AsyncTimeout;

/**
 * A timeout that, once it runs out while entered, calls {@link #onCancelled()} on the watchdog
 * thread (the way a call is cancelled when its whole-call timeout expires).
 */
public abstract class CancelListener extends AsyncTimeout {

    @Override
    protected final void timedOut() {
        onCancelled();
    }

    public abstract void onCancelled();
}
