package components;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshInternal;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import app.refresh.RefreshVisitor;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * A refresh header or footer as the layout drives it: told when it is set up, while it is pulled,
 * released and finished, and on each state change.
 */
public interface CoroutineRunner extends RefreshInternal {

    void onInitialized(RefreshVisitor kernel, int height, int maxDragHeight);

    void onReleased(RefreshLayout layout, int height, int maxDragHeight);

    void onStartAnimator(SmartRefreshLayout layout, int height, int maxDragHeight);

    void onPulling(int progress, float frac, int maxDragHeight);

    /** Returns how long (ms) the finished state stays shown. */
    int onFinish(RefreshLayout layout, boolean success);

    void setPrimaryColors(int... colors);

    void onStateChanged(SmartRefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);
}
