package app.core;

/**
 * The remote controller's stick and wheel channels as the drone reports them: raw values, 150 at
 * the centre of a stick (100 to 200), channels 10 and 11 the wheels.
 */
public final class ChannelFrame {
    public int[] channels;

    public ChannelFrame(int[] channels) {
        this.channels = channels;
    }
}
