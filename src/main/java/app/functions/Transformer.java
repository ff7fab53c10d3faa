package app.functions;

import X5.l_2;

/**
 * 通用转换函数。
 */
@FunctionalInterface
public interface Transformer extends l_2<Object> {
    /**
     * Maps one argument to one result.
     */
    Object invoke(Object arg);
}
