// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.api.RefreshKernel), which is
// not served: the layout's state machine, as the app's merged kernel class names its members.
package com.scwang.smartrefresh.layout.api;

import android.animation.ValueAnimator;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface RefreshKernel {

    /** Moves to state, or records it as the vice state where the layout does not allow it. */
    void applyState(RefreshState state);

    /** Animates the spinner to the given offset. */
    ValueAnimator animateTo(int spinner);

    /** Sets the spinner offset and moves content, header and footer with it. */
    void moveContent(int spinner, boolean isDragging);
}
