package app.functions;

import X5.l_2;

/**
 * 二值动作回调。
 */
@FunctionalInterface
public interface PairAction extends l_2<Object> {
    /**
     * Called with two arguments; LoadBlocksContinuation takes a value and a continuation.
     */
    Object invoke(Object first, Object second);
}
