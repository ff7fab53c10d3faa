// Stand-in for SmartRefreshLayout 1.x (ClassicsHeader, R8-renamed z5.o_2 as the app's code names
// it), which is not served: a header with an arrow, a progress image and a title. The app inflates
// the three views into it and fills the fields below itself. The stand-in layout shows the header
// only while it refreshes, so the header then shows the refreshing text with the progress image.
package z5;

import android.content.Context;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshHeader;

public class o_2 extends RelativeLayout implements RefreshHeader {
    /** Whether a last-update line is shown (the stand-in shows none). */
    public boolean strictfp_ = true;
    /** The arrow, the progress image and the title. */
    public ImageView const_;
    public ImageView final_;
    public TextView class_;
    /** How long the finished text stays (ms). */
    public int return_ = 500;
    public y5.v_2 break_ = y5.v_2.Translate;
    /** The drawables made when the images have none. */
    public C5.l_2 throw_;
    public C5.ly_2 while_;
    /** Whether a background colour was set, and the colour. */
    public boolean native_;
    public int public_;
    /** The layout the header is in, told the background colour. */
    public SmartRefreshLayout super_;
    /** The texts: pulling, refreshing, release, finished, loading, updated at, secondary. */
    public String default_;
    public String extends_;
    public String finally_;
    public String package_;
    public String private_;
    public String abstract_;
    public String continue_;

    public o_2(Context context) {
        super(context);
    }

    /** Sets the accent colour: the title and both drawables. */
    public o_2 catch_(int color) {
        if (class_ != null) {
            class_.setTextColor(color);
        }
        if (throw_ != null) {
            throw_.if_(color);
        }
        if (while_ != null) {
            while_.if_(color);
        }
        return this;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewParent parent = getParent();
        if (parent instanceof SmartRefreshLayout) {
            super_ = (SmartRefreshLayout) parent;
            if (native_) {
                super_.d(this, public_);
            }
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (changedView != this || class_ == null) {
            return;
        }
        if (visibility == VISIBLE) {
            class_.setText(extends_);
            if (const_ != null) const_.setVisibility(GONE);
            if (final_ != null) final_.setVisibility(VISIBLE);
        } else {
            class_.setText(default_);
            if (const_ != null) const_.setVisibility(VISIBLE);
            if (final_ != null) final_.setVisibility(GONE);
        }
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        if (class_ != null && isDragging) {
            class_.setText(percent >= 1f ? finally_ : default_);
        }
    }

    @Override
    public void onHorizontalDrag(int offsetX, float percentX, int offsetMax) {
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }
}
