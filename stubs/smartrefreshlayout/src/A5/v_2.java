// Stand-in for SmartRefreshLayout 1.x (ClassicsFooter, R8-renamed A5.v_2 as the app's code names
// it), which is not served: a footer with a turning progress image, shown while loading more.
package A5;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.scwang.smartrefresh.layout.api.RefreshFooter;

public class v_2 extends RelativeLayout implements RefreshFooter {
    public final ImageView progress;
    /** Set while the layout reports that there is no more data to load. */
    public boolean noMoreData;

    public v_2(Context context) {
        super(context);
        int size = E5.l_2.new_(20f);
        int pad = E5.l_2.new_(10f);
        setPadding(0, pad, 0, pad);
        progress = new ImageView(context);
        progress.setImageDrawable(new C5.ly_2());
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
    public boolean isLoadingMore(boolean noMoreData) {
        if (this.noMoreData != noMoreData) {
            this.noMoreData = noMoreData;
            progress.setVisibility(noMoreData ? GONE : VISIBLE);
        }
        return true;
    }
}
