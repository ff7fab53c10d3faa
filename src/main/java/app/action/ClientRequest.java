/*
 * Immutable bundle of a TaskApiCall, its request id and a ListenerHolder, kept together as one
 * request.
 */
package app.action;

import api.ListenerHolder;

public final class ClientRequest {
   public final TaskApiCall apiCall;
   public final int requestId;
   public final ListenerHolder listenerHolder;

   public ClientRequest(final TaskApiCall apiCall, final int requestId, final ListenerHolder listenerHolder) {
      this.apiCall = apiCall;
      this.requestId = requestId;
      this.listenerHolder = listenerHolder;
   }
}
