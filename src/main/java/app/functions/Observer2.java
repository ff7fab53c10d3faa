package app.functions;

import X5.l_2;

/**
 * 函数类型标记接口。
 */
public interface Observer2 extends l_2 {}
