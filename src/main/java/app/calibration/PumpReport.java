/*
 * Immutable pump reading: flow and kp are floats, while index, rpm and pwm are ints, all set once.
 */
package app.calibration;

import java.util.Locale;

public final class PumpReport {
  public final float flow;

  public final int index;
  public final float kp;
  public final int pwm;
  public final int rpm;

  /**
   * The parameter order (flow, kp, index, rpm, pwm) differs from the field and print order, so
   * callers must match it.
   */
  public PumpReport(final float flow, final float kp, final int index, final int rpm,
      final int pwm) {
    this.index = index;
    this.flow = flow;
    this.rpm = rpm;
    this.pwm = pwm;
    this.kp = kp;
  }

  @Override
  public String toString() {
    // Locale.US keeps a dot as the decimal mark; %f prints six decimals, so flow 1.5 shows as
    // 1.500000.
    return String.format(Locale.US,
        "index: %d, flow: %f, rpm: %d, pwm: %d, kp: %f",
        index,
        flow,
        rpm,
        pwm,
        kp);
  }


}
