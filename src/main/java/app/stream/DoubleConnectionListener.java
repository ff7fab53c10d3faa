/*
 * Reports one stream client's connection changes to its DoubleConnectionClient and merges both
 * clients into one outer connection state. Each instance updates its own client's flag. It
 * forwards to outListener only when the other client is not connected, so the outer listener hears
 * a connect when the first of the two comes up and a disconnect when the last goes down.
 */
package app.stream;

import com.selrevio.imagetransmission.connection.ConnectionListener;
import com.selrevio.imagetransmission.log.Logcat;

public final class DoubleConnectionListener
        implements  ConnectionListener {

    /**
     * 0 selects the first client's flag; every other value selects the second's.
     */
    public final int type;
    public final DoubleConnectionClient owner;

    public DoubleConnectionListener(DoubleConnectionClient owner, int type) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public final void onConnected(int connectionType) {
        // Example: the first connects (forwarded), the second connects (not forwarded), the first
        // disconnects (not forwarded), then the second disconnects (forwarded).
        switch(type) {
            case 0: {
                Logcat.d("DoubleConnectionClient", "onConnected, type: " + connectionType +
                        ", mOutConnectionListener: " + this.owner.outListener +
                        ", mSecondClientConnected: " + this.owner.secondConnected);
                this.owner.firstConnected = true;
                if (this.owner.outListener != null && !this.owner.secondConnected) {
                    this.owner.outListener.onConnected(connectionType);
                }

                return;
            }
            default: {
                Logcat.d("DoubleConnectionClient", "onConnected, type: " + connectionType +
                        ", mOutConnectionListener: " + this.owner.outListener +
                        ", mClientConnected: " + this.owner.firstConnected);
                // The second client's flag is set after this check, but the check reads only the
                // first client's flag, so the order does not change the result.
                if (this.owner.outListener != null && !this.owner.firstConnected) {
                    this.owner.outListener.onConnected(connectionType);
                }

                this.owner.secondConnected = true;
            }
        }

    }

    @Override
    public final void onDisconnected(int connectionType) {
        switch(type) {
            case 0: {
                Logcat.d("DoubleConnectionClient", "onDisconnected, type: " + connectionType +
                        ", mOutConnectionListener: " + this.owner.outListener +
                        ", mSecondClientConnected: " + this.owner.secondConnected);
                this.owner.firstConnected = false;
                if (this.owner.outListener != null && !this.owner.secondConnected) {
                    this.owner.outListener.onDisconnected(connectionType);
                }

                return;
            }
            default: {
                Logcat.d("DoubleConnectionClient", "onDisconnected, type: " +
                        connectionType + ", mOutConnectionListener: " + this.owner.outListener +
                        ", mClientConnected: " + this.owner.firstConnected);
                // Cleared before the check; outListener hears the disconnect only if the first
                // client is also down.
                this.owner.secondConnected = false;
                if (this.owner.outListener != null && !this.owner.firstConnected) {
                    this.owner.outListener.onDisconnected(connectionType);
                }

            }
        }

    }
}
