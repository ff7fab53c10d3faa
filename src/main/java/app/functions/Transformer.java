/*
 * A one-argument Kotlin function type; its single method makes it a lambda target.
 */
package app.functions;

import kotlin.Function;

/**
 * 通用转换函数。
 */
@FunctionalInterface
public interface Transformer extends Function<Object> {
    Object invoke(Object arg);
}
