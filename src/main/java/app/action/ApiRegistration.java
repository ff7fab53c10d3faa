package app.action;

import app.events.Emitter;
import common.AppExecutors;

/**
 * Pairs an Emitter registration (the register step) with its unregister step (registrationClearer).
 */
public final class ApiRegistration {
   public final Emitter listenerRegistration;
   public final AppExecutors registrationClearer;

   public ApiRegistration(final Emitter listenerRegistration, final AppExecutors tagRegistry) {
      this.listenerRegistration = listenerRegistration;
      this.registrationClearer = tagRegistry;
   }
}
