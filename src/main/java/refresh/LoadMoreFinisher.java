package refresh;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * The finish-load-more step of a {@link SmartRefreshLayout}: the layout whose footer is put back,
 * and whether no more data follows (then the footer may stay at its height). Run as the target of
 * a default-kind {@link app.action.DispatchRunnable}.
 */
public final class LoadMoreFinisher {
    public final SmartRefreshLayout layout;
    public final boolean noMoreData;

    public LoadMoreFinisher(SmartRefreshLayout layout, boolean noMoreData) {
        this.layout = layout;
        this.noMoreData = noMoreData;
    }
}
