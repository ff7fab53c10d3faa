/*
 * Base for a context element that is its own one-entry context: it holds a fixed key and hands
 * get, minusKey and plus to MathUtils helpers.
 */
package coroutines;

import app.functions.PairAction;

import reflection.MathUtils;

/**
 * Base class for [ContextElement] implementations.
 */
public abstract class AbstractContextElement implements ContextElement {
    public final Key key;

    public AbstractContextElement(Key key) {
        this.key = key;
    }

    @Override
    public final Key getKey() {
        return key;
    }

    @Override
    public final Object fold(Object initial, PairAction pairAction) {
        // Folding a single element applies the action once, with the initial value first and this
        // element second.
        return pairAction.invoke(initial, this);
    }

    @Override
    public ContextElement get(Key key) {
        return MathUtils.getElement(this, key);
    }

    @Override
    public CoroutineContext minusKey(Key key) {
        return MathUtils.removeKey(this, key);
    }

    @Override
    public final CoroutineContext plus(CoroutineContext context) {
        return MathUtils.combine(this, context);
    }
}
