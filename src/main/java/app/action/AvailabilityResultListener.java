/*
 * Turns a finished Task into a telemetry record posted to the DownloadRequest's handler.
 * onComplete looks up the ApiConnection stored under key, requires an l_2 client, and takes its
 * timing, batch, delay and retry settings from the FlagsHolder config, from getThrottleConfig's
 * options, or from fixed defaults. It maps the task outcome to two codes, builds a SessionInfo and
 * posts it inside a TelemetryReport.
 */
package app.action;

import android.os.Handler;
import android.os.SystemClock;

import app.connection.ConnectionCallbacks;
import app.api.StatusException;
import app.service.client.ConfigurationManager;
import app.service.client.ConnectionOptions;
import app.service.client.FlagsHolder;
import app.service.client.BindingInfo;
import app.service.client.SessionInfo;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;

public final class AvailabilityResultListener implements OnCompleteListener {
   public final DownloadRequest client;
   public final int apiId;
   public final ApiKey key;
   public final long startTimeMillis;
   public final long startElapsedRealtime;

   public AvailabilityResultListener(final DownloadRequest client, final int apiId, final ApiKey key, final long startTimeMillis, final long startElapsedRealtime) {
      this.client = client;
      this.apiId = apiId;
      this.key = key;
      this.startTimeMillis = startTimeMillis;
      this.startElapsedRealtime = startElapsedRealtime;
   }

   /** Returns the options only if the id passes the page/feature filters and the call count is below the limit. */
   public static ConnectionOptions getThrottleConfig(final ApiConnection taskInfo, final com.google.android.gms.common.internal.l_2 client, final int clientId) {
      // Options come from the client's static_ BindingInfo; a null BindingInfo, null options or
      // autoResolve false each yield null.
      BindingInfo request = client.static_;
      ConnectionOptions options;
      if(request == null) {
         options = null;
      } else {
         options = request.connectionOptions;
      }

      if(options != null && options.autoResolve) {
         int[] pageIds = options.pageIds;
         int index = 0;
         int length;
         // A non-null pageIds acts as an allow list, so pageIds {3, 7} with clientId 5 runs to the
         // end and returns null. featureIds is read only when pageIds is null, and acts as a deny
         // list.
         if(pageIds != null) {
            length = pageIds.length;

            while(true) {
               if(index >= length) {
                  return null;
               }

               if(pageIds[index] == clientId) {
                  break;
               }

               ++index;
            }
         } else {
            int[] featureIds = options.featureIds;
            if(featureIds != null) {
               length = featureIds.length;

               for(; index < length; ++index) {
                  if(featureIds[index] == clientId) {
                     return null;
                  }
               }
            }
         }

         // retryCount doubles as the call limit: callCount 2 with retryCount 3 returns the
         // options, callCount 3 does not.
         if(taskInfo.callCount < options.retryCount) {
            return options;
         } else {
            return null;
         }
      } else {
         return null;
      }
   }

   @Override
   public final void onComplete(Task task) {
      DownloadRequest request = this.client;
      // Nothing is reported unless the request allows it and the config is either absent or
      // enabled.
      if(request.shouldReport()) {
         FlagsHolder flags = (FlagsHolder)ConfigurationManager.getInstance().config;
         if(flags == null || flags.enabled) {
            ApiConnection taskInfo = (ApiConnection)request.apiMap.get(this.key);
            // A missing connection for the key, or a client of another type, ends the method
            // without a report.
            if(taskInfo != null) {
               ConnectionCallbacks callbacks = taskInfo.client;
               if(callbacks instanceof com.google.android.gms.common.internal.l_2) {
                  com.google.android.gms.common.internal.l_2 gmsClient = (com.google.android.gms.common.internal.l_2)callbacks;
                  long startTime = this.startTimeMillis;
                  boolean trackTiming;
                  // Timing starts on only when a positive start time was supplied.
                  if(startTime > 0L) {
                     trackTiming = true;
                  } else {
                     trackTiming = false;
                  }

                  int clientVersion = gmsClient.while_;
                  int delayMillis;
                  int batchSize;
                  int retryCount;
                  if(flags != null) {
                     trackTiming = flags.timingEnabled & trackTiming;
                     boolean hasConnectionInfo;
                     if(gmsClient.static_ != null) {
                        hasConnectionInfo = true;
                     } else {
                        hasConnectionInfo = false;
                     }

                     delayMillis = flags.delayMillis;
                     batchSize = flags.batchSize;
                     // Per-connection options apply only when the client has static_ set and is
                     // not connecting; otherwise the global flags supply retryCount. A null from
                     // getThrottleConfig drops the report.
                     if(hasConnectionInfo && !gmsClient.isConnecting()) {
                        ConnectionOptions options = getThrottleConfig(taskInfo, gmsClient, this.apiId);
                        if(options == null) {
                           return;
                        }

                        // Here forceRefresh replaces flags.timingEnabled, so timing can be on even
                        // when the global flag is off.
                        if(options.forceRefresh && startTime > 0L) {
                           trackTiming = true;
                        } else {
                           trackTiming = false;
                        }

                        retryCount = options.retryCount;
                     } else {
                        retryCount = flags.retryCount;
                     }
                  } else {
                     // Fixed defaults without config; trackTiming then depends only on the start
                     // time.
                     retryCount = 100;
                     delayMillis = 5000;
                     batchSize = 0;
                  }

                  int statusCode;
                  int connectionResultCode;
                  // Success gives 0/0, cancellation 100/-1, a StatusException its status code plus
                  // its connection result's error code or -1, any other failure 101/-1.
                  if(task.isSuccessful()) {
                     statusCode = 0;
                     connectionResultCode = 0;
                  } else if(task.isCanceled()) {
                     statusCode = 100;
                     connectionResultCode = -1;
                  } else {
                     Exception exception = task.getException();
                     if(exception instanceof StatusException) {
                        Status status = ((StatusException)exception).status;
                        statusCode = status.getStatusCode();
                        ConnectionResult connectionResult = status.getConnectionResult();
                        if(connectionResult != null) {
                           connectionResultCode = connectionResult.getErrorCode();
                        } else {
                           connectionResultCode = -1;
                        }
                     } else {
                        statusCode = 101;
                        connectionResultCode = -1;
                     }
                  }

                  long currentTimeMillis;
                  int elapsedMillis;
                  if(trackTiming) {
                     currentTimeMillis = System.currentTimeMillis();
                     // Uses the monotonic clock, truncated to int: start 10000 and now 11500 give
                     // 1500.
                     elapsedMillis = (int)(SystemClock.elapsedRealtime() - this.startElapsedRealtime);
                  } else {
                     // With timing off, both timestamps are zeroed and elapsed is -1.
                     currentTimeMillis = 0L;
                     startTime = 0L;
                     elapsedMillis = -1;
                  }

                  SessionInfo sessionInfo = new SessionInfo(this.apiId, statusCode, connectionResultCode, startTime, currentTimeMillis, null, null, clientVersion, elapsedMillis);
                  Handler handler = request.handler;
                  // The constructor takes (data, uid, timestamp, retryCount), so batchSize lands
                  // in uid and delayMillis in timestamp.
                  TelemetryReport report = new TelemetryReport(sessionInfo, batchSize, delayMillis, retryCount);
                  // Sent as message 18, so the report is handled on the handler's thread.
                  handler.sendMessage(handler.obtainMessage(18, report));
               }
            }
         }
      }
   }
}
