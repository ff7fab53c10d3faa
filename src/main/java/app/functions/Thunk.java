/*
 * A no-argument action that is also a Kotlin Function0, so it can be called either way.
 */
package app.functions;

import kotlin.Function;

/**
 * 无参数的动作。
 */
@FunctionalInterface
public interface Thunk extends Function<Object>, kotlin.jvm.functions.Function0<Object> {
    @Override
    Object invoke();
}
