/*
 * Immutable pair of a failed ConnectionResult and the id of its client; the result is passed
 * through Preconditions.checkNotNull before it is stored.
 */
package app.action;

import app.service.client.Preconditions;

import com.google.android.gms.common.ConnectionResult;

public final class ResolutionErrorInfo {
   public final ConnectionResult result;
   public final int clientId;

   public ResolutionErrorInfo(ConnectionResult result, int clientId) {
      super();
      Preconditions.checkNotNull(result);
      this.result = result;
      this.clientId = clientId;
   }
}
