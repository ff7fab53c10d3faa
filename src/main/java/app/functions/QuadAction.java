package app.functions;

import X5.l_2;

/**
 * 四值动作回调。
 */
@FunctionalInterface
public interface QuadAction extends l_2 {
    /**
     * Callback that receives four arguments and returns a result.
     */
    Object invoke(Object first, Object second, Object third, Object fourth);
}
