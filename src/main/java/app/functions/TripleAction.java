/*
 * A three-argument Kotlin function type that can be the target of a Java lambda.
 */
package app.functions;

import kotlin.Function;

/**
 * 三值动作回调。
 */
@FunctionalInterface
public interface TripleAction extends Function<Object> {
    Object invoke(Object first, Object second, Object third);
}
