package app.functions;

import kotlin.Function;

/**
 * 函数类型标记接口。
 */
public interface Listener extends Function<Object> {}
