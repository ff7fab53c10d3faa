package app.blocks;

/**
 * 应用级全局共享状态
 */
public abstract class SharedState {
    public static final androidx.lifecycle.MutableLiveData mainState = new androidx.lifecycle.MutableLiveData();
    /**
     * Same object as mainState; updates through either name are seen by both.
     */
    public static final androidx.lifecycle.MutableLiveData mainStateAlias = mainState;  // 保留别名引用
    public static boolean isRunning;

    /**
     * The region tree (its top-level TreeNodes) that the region loader posts (AgsApi.getRegions:
     * each region a TreeNode of code and name under its parent); AddressPickerView observes it.
     */
    public static final androidx.lifecycle.MutableLiveData<java.util.List<TreeNode>> onFrameArrive = new androidx.lifecycle.MutableLiveData<>();
}
