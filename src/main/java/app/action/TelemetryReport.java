/*
 * Immutable holder of a SessionInfo plus three numbers; the constructor takes them in the order
 * uid, timestamp, retryCount.
 */
package app.action;

import app.service.client.SessionInfo;

public final class TelemetryReport {
   public final SessionInfo telemetryData;
   public final int retryCount;
   public final long timestamp;
   public final int uid;

   public TelemetryReport(SessionInfo telemetryData, int uid, long timestamp, int retryCount) {
      this.telemetryData = telemetryData;
      this.uid = uid;
      this.timestamp = timestamp;
      this.retryCount = retryCount;
   }
}
