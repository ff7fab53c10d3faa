package app.action;

import app.events.Emitter;
import common.AppExecutors;

/**
 * Pairs an Emitter registration with the AppExecutors instance it was registered with.
 */
public final class ApiRegistration {
   public final Emitter listenerRegistration;
   public final AppExecutors tagRegistry;

   public ApiRegistration(final Emitter listenerRegistration, final AppExecutors tagRegistry) {
      this.listenerRegistration = listenerRegistration;
      this.tagRegistry = tagRegistry;
   }
}
