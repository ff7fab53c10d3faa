package is;

import app.camera.StreamConfig;

/** The stream configuration as the TCP camera parser builds it from a 0x9B reply. */
public final class TripodConfig extends StreamConfig {
    public TripodConfig(int mode) {
        super(mode);
    }
}
