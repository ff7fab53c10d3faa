package app.core;

/**
 * One numbered value of a drone value table: its position (from 1), the scaled value and the raw
 * integer it came from.
 */
public class ChannelSample {
    public final int index;
    public final float value;
    public final int raw;

    public ChannelSample(int index, float value, int raw) {
        this.index = index;
        this.value = value;
        this.raw = raw;
    }

    public ChannelSample(int index, float value) {
        this(index, value, (int) value);
    }

    @Override
    public String toString() {
        return "#" + index + "=" + value;
    }
}
