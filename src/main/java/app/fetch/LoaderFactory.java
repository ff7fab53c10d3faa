/*
 * Builds a Loader for one data object and its request context.
 */
package app.fetch;

import request.ContextHolder;

public interface LoaderFactory {
  Loader createLoader(Object data, ContextHolder request);
}
