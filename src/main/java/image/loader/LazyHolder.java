package image.loader;

import kotlin.coroutines.Continuation;

/**
 * Owner of the suspend function ChainedRequest resumes: resolve continues the chain with the
 * request's stored state and returns its result or COROUTINE_SUSPENDED.
 */
public interface LazyHolder {
	Object resolve(Continuation<Object> continuation);
}
