package app.coroutines;

import coroutines.CoroutineContext;

/** Something coroutines are launched in; its context is inherited by every coroutine it starts. */
public interface CoroutineScope {
    CoroutineContext getCoroutineContext();
}
