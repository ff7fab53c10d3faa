package coroutines;

/**
 * An element of the [CoroutineContext]. An element of the coroutine context is a singleton context by itself.
 */
public interface ContextElement extends CoroutineContext {
    /**
     * A key of this coroutine context element.
     */
    Key getKey();
}
