// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.api.RefreshInternal), which is
// not served: what the layout tells its header and footer while the spinner moves. Only the members
// the app calls.
package com.scwang.smartrefresh.layout.api;

public interface RefreshInternal {

    /** Told each time the spinner moves: percent of the height pulled, offset in px. */
    void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight);

    /** Told the touch x while pulling, when {@link #isSupportHorizontalDrag()} is true. */
    void onHorizontalDrag(int offsetX, float percentX, int offsetMax);

    boolean isSupportHorizontalDrag();
}
