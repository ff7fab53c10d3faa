package app.functions;

import X5.l_2;

/**
 * 三值动作回调。
 */
@FunctionalInterface
public interface TripleAction extends l_2 {
    /**
     * Callback that receives three arguments and returns a result.
     */
    Object invoke(Object first, Object second, Object third);
}
