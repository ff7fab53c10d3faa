package app.bridge2;

import app.message.ClassMessage;
import base.StatementPool;
import app.types.Node;

/**
 * Dispatches class messages against a statement pool, synchronously or asynchronously.
 */
public interface Dispatcher extends TreeBuilder {
    Object dispatch(StatementPool statementPool, ClassMessage classMessage, Node node);

    Object dispatchAsync(StatementPool statementPool, ClassMessage classMessage, Node node);

    /** The annotations of key, their names read with nameResolver (ThunkLambda kind 7). */
    Iterable resolve(Object key, app.flags.NameResolver nameResolver);
}
