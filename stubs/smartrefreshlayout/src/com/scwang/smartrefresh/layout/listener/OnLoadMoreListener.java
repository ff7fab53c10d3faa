// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.listener), which is not served:
// told when the user pulls up at the end of the list to load the next page.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {

    void onLoadMore(RefreshLayout refreshLayout);
}
