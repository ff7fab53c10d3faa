/*
 * Mutable float slots for flow, kp, pwm, rpm and index, plus a PumpSnapshot list. Every
 * constructor argument yields the same empty list.
 */
package app.calibration;

import java.util.ArrayList;

public final class Accumulator {
  public float flow;
  public float kp;

  public float pwm;

  public float rpm;

  public final ArrayList<PumpSnapshot> samples;

  public Accumulator(int i) {
    switch (i) {
      case 1:
        samples = new ArrayList<>();
        return;
      default:
        samples = new ArrayList<>();
        return;
    }
  }

  public float index;
}
