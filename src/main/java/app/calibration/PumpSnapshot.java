package app.calibration;

import java.util.Locale;

public final class PumpSnapshot implements Comparable<PumpSnapshot> {
  public final int index;
  public final float flow;
  public final float kp;

  public final int pwm;
  public final int rpm;

  /**
   * Argument order is flow, kp, index, rpm, pwm, unlike the field order; swapping ints compiles
   * silently.
   */
  public PumpSnapshot(final float flow, final float kp, final int index,
      final int rpm, final int pwm) {
    this.index = index;
    this.flow = flow;
    this.rpm = rpm;
    this.pwm = pwm;
    this.kp = kp;
  }

  /**
   * Locale.US keeps the decimal point a dot on every device.
   */
  @Override
  public String toString() {
    return String.format(Locale.US,
        "index: %d, flow: %f, rpm: %d, pwm: %d, kp: %f",
        index,
        flow,
        rpm,
        pwm,
        kp);
  }

  /**
   * Orders samples by rpm, the chart's x value: a line chart takes its entries in ascending x.
   */
  @Override
  public int compareTo(PumpSnapshot other) {
    return Integer.compare(rpm, other.rpm);
  }
}
