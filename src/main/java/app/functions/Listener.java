package app.functions;

import X5.l_2;

/**
 * 函数类型标记接口。
 */
public interface Listener extends l_2 {}
