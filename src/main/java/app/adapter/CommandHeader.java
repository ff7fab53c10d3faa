package app.adapter;

import com.contrarywind.adapter.WheelAdapter;

/**
 * Two uses share this class. As a remote-controller command header (no-arg constructor) it holds
 * the command id and sequence number and encodes them as three bytes: the command id, then the
 * sequence as 16 bits little-endian. As a wheel adapter (min, max) it offers the whole numbers
 * from min to max, for example the years of a date wheel.
 */
public final class CommandHeader implements WheelAdapter {
    public int cmdId;
    public int sequence;

    public final int min;
    public final int max;

    public CommandHeader() {
        this(0, -1);
    }

    public CommandHeader(int min, int max) {
        this.min = min;
        this.max = max;
    }

    /** Command id byte, then the sequence low byte and high byte. */
    public byte[] encode() {
        return new byte[]{
                (byte) (cmdId & 0xFF),
                (byte) (sequence & 0xFF),
                (byte) ((sequence >>> 8) & 0xFF),
        };
    }

    @Override
    public int getItemCount() {
        return max - min + 1 > 0 ? max - min + 1 : 0;
    }

    @Override
    public Object getItem(int index) {
        if (index >= 0 && index < getItemCount()) {
            return min + index;
        }
        return 0;
    }

    @Override
    public int indexOf(Object item) {
        try {
            return (Integer) item - min;
        } catch (Exception e) {
            return -1;
        }
    }
}
