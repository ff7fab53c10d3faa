package device;

/**
 * The drone's parameter table as the pump settings read it ({@link app.core.ScoreCalculator},
 * message 30): {@link #intParam} is the whole value at a 1-based position, or null when the table
 * is shorter.
 */
public interface PumpDevice {
    Integer intParam(int position);
}
