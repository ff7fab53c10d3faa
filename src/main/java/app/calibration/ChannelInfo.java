/*
 * Holds three ints; toString pads width to three places, so width 7, count 2, state 1 prints "  7
 * (c:2)-(s:1)".
 */
package app.calibration;

public final class ChannelInfo {
  public int count;
  public int state;
  public int width;

  @Override
  public final String toString() {
    return String.format("%3d (c:%d)-(s:%s)", width, count, String.valueOf(state));
  }
}
