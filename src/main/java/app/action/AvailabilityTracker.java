/*
 * Collects one ConnectionResult per API key and completes a single task once every key has
 * reported. The constructor maps each key to null and counts the distinct keys. Each recordResult
 * call fills one slot and counts down. The last call fails the task with the full results map if
 * any report failed, and otherwise succeeds with the per-key messages.
 */
package app.action;

import app.connection.AvailabilityException;
import app.connection.HasApiKey;
import com.google.android.gms.tasks.TaskCompletionSource;

import com.google.android.gms.common.ConnectionResult;

import collection.KeySetHolder;
import app.cache.LruMap;

import java.util.ArrayList;
import java.util.Iterator;

public final class AvailabilityTracker {
   public  final LruMap statuses;
   public  final TaskCompletionSource completer;
   public  boolean hasError;
   public  final LruMap results;
   public  int remaining;

   public AvailabilityTracker(ArrayList apis) {
      super();
      this.statuses = new LruMap(0);
      this.completer = new TaskCompletionSource();
      this.hasError = false;

      this.results = new LruMap(0);
      Iterator iter = apis.iterator();

      while(iter.hasNext()) {
         this.results.put(((HasApiKey)iter.next()).getApiKey(), null);
      }

      LruMap result = this.results;
      // Counts distinct keys, so two APIs that share a key need only one report.
      this.remaining = ((KeySetHolder)result.keySet()).owner.size;
   }

   public final void recordResult(ApiKey key, ConnectionResult result, String message) {
      this.results.put(key, result);
      this.statuses.put(key, message);
      --this.remaining;
      if(!result.isSuccess()) {
         this.hasError = true;
      }

      if(this.remaining == 0) {
         if(this.hasError) {
            AvailabilityException e = new AvailabilityException(this.results);
            this.completer.setException(e);
         } else {
            this.completer.setResult(this.statuses);
         }
      }

   }
}
