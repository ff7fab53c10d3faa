/*
 * Produces a load result from its data, given a continuation for the call.
 */
package app.fetch;

import coroutines.Continuation;

public interface Loader {
  Object load(Continuation continuation);
}
