// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.footer.ClassicsFooter), which
// is not served: a footer with a turning progress image, shown while loading more.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.internal.ProgressDrawable;
import com.scwang.smartrefresh.layout.util.SmartUtil;

public class ClassicsFooter extends RelativeLayout implements RefreshFooter {
    public final ImageView progress;
    /** Set while the layout reports that there is no more data to load. */
    public boolean noMoreData;

    public ClassicsFooter(Context context) {
        super(context);
        int size = SmartUtil.dp2px(20f);
        int pad = SmartUtil.dp2px(10f);
        setPadding(0, pad, 0, pad);
        progress = new ImageView(context);
        progress.setImageDrawable(new ProgressDrawable());
        LayoutParams lp = new LayoutParams(size, size);
        lp.addRule(CENTER_IN_PARENT);
        addView(progress, lp);
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
    }

    @Override
    public void onHorizontalDrag(int offsetX, float percentX, int offsetMax) {
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    /** No more data hides the turning progress image; loading again shows it. */
    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        if (this.noMoreData != noMoreData) {
            this.noMoreData = noMoreData;
            progress.setVisibility(noMoreData ? GONE : VISIBLE);
        }
        return true;
    }
}
