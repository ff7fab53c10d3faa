package app.functions;

import kotlin.Function;

/**
 * 函数类型标记接口。
 */
public interface Handler2 extends Function<Object> {}
