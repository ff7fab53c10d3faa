// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.constant.RefreshState), which
// is not served: the states of the layout, in the library's order (callers switch on the ordinal).
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None(0, false, false, false, false),
    PullDownToRefresh(1, true, false, false, false),
    PullUpToLoad(2, true, false, false, false),
    PullDownCanceled(1, false, false, false, false),
    PullUpCanceled(2, false, false, false, false),
    ReleaseToRefresh(1, true, false, false, false),
    ReleaseToLoad(2, true, false, false, false),
    ReleaseToTwoLevel(1, true, false, false, true),
    TwoLevelReleased(1, false, false, false, true),
    RefreshReleased(1, false, false, false, false),
    LoadReleased(2, false, false, false, false),
    Refreshing(1, false, true, false, false),
    Loading(2, false, true, false, false),
    TwoLevel(1, false, true, false, true),
    RefreshFinish(1, false, false, true, false),
    LoadFinish(2, false, false, true, false),
    TwoLevelFinish(1, false, false, true, true);

    /** A header state (role 1). */
    public final boolean isHeader;
    /** A footer state (role 2). */
    public final boolean isFooter;
    public final boolean isTwoLevel;
    /** The user is pulling. */
    public final boolean isDragging;
    /** Refreshing or loading is under way. */
    public final boolean isOpening;
    /** Refreshing or loading is being finished. */
    public final boolean isFinishing;

    RefreshState(int role, boolean dragging, boolean opening, boolean finishing, boolean twoLevel) {
        this.isHeader = role == 1;
        this.isFooter = role == 2;
        this.isDragging = dragging;
        this.isOpening = opening;
        this.isFinishing = finishing;
        this.isTwoLevel = twoLevel;
    }
}
