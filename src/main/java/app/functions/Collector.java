package app.functions;

import kotlin.Function;

/**
 * 函数类型标记接口。
 */
public interface Collector extends Function<Object> {}
