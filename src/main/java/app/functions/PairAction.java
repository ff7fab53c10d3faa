/*
 * A two-argument Kotlin function type; LoadBlocksContinuation implements it as (list,
 * continuation).
 */
package app.functions;

import kotlin.Function;

/**
 * 二值动作回调。
 */
@FunctionalInterface
public interface PairAction extends Function<Object> {
    Object invoke(Object first, Object second);
}
