package coroutines;

import app.functions.PairAction;

/**
 * Context for coroutine execution, composed of a set of [ContextElement] instances,
 * each identified by its [Key].
 */
public interface CoroutineContext {
    /**
     * Walks the elements, passing the accumulator and each element to pairAction.
     */
    Object fold(Object initial, PairAction pairAction);

    ContextElement get(Key key);

    CoroutineContext minusKey(Key key);

    CoroutineContext plus(CoroutineContext context);
}
