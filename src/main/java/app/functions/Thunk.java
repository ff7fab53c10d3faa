package app.functions;

import X5.l_2;

/**
 * 无参数的动作。
 */
@FunctionalInterface
public interface Thunk extends l_2<Object>, kotlin.jvm.functions.Function0<Object> {
    /**
     * Takes no arguments; runs its action and returns a result.
     */
    @Override
    Object invoke();
}
