/*
 * Binder proxy for the client telemetry service that adds nothing to RemoteBinder, passing binder,
 * descriptor and code straight through.
 */
package telemetry;

import android.os.IBinder;

import binder.RemoteBinder;

public final class TelemetryServiceProxy extends RemoteBinder {

  public TelemetryServiceProxy(IBinder binder, String descriptor, int code) {
    super(binder, descriptor, code);
  }
}
