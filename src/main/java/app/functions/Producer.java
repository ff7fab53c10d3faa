package app.functions;

import X5.l_2;

/**
 * 函数类型标记接口。
 */
public interface Producer extends l_2 {}
