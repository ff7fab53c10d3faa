package app.blocks;

/**
 * 应用级全局共享状态
 */
public abstract class SharedState {
    public static final androidx.lifecycle.z_2 mainState = new androidx.lifecycle.z_2();
    /**
     * Same object as mainState; updates through either name are seen by both.
     */
    public static final androidx.lifecycle.z_2 mainStateAlias = mainState;  // 保留别名引用
    public static boolean isRunning;
}
