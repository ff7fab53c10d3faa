// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.SmartRefreshLayout), which is
// not served: a FrameLayout around a scrolling content view. Pulling down at the top of the content
// shows the header and calls the refresh listener; pulling up at its end shows the footer and calls
// the load-more listener. The finish calls hide them again. No animations beyond a plain slide.
// Only the members the app calls.
package com.scwang.smartrefresh.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshContent;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    /** Layout params for header and footer: full width, own height. */
    public static final ViewGroup.MarginLayoutParams sDefaultMarginLP =
            new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    /** Told on a refresh. */
    public OnRefreshListener mRefreshListener;
    /** Told on a load-more. */
    public OnLoadMoreListener mLoadMoreListener;
    /** Whether load-more was switched on or off by the app (then a listener no longer switches it on). */
    public boolean mManualLoadMore;
    /** Whether pulling up loads more. */
    public boolean mEnableLoadMore;
    /** When the header or footer was last opened (ms), for the minimum time it stays shown. */
    public long mLastOpenTime;

    // State read and written by the kernel (the app's merged RefreshKernel class).
    public RefreshState mState = RefreshState.None;
    /** The state asked for where the layout did not allow it as the main state. */
    public RefreshState mViceState = RefreshState.None;
    /** Current offset of the content: positive pulled down, negative pulled up (px). */
    public int mSpinner;
    public float mLastTouchX;
    public RefreshKernel mKernel;
    public RefreshHeader mRefreshHeader;
    public RefreshFooter mRefreshFooter;
    public RefreshContent mRefreshContent;
    public int mHeaderHeight;
    public int mFooterHeight;
    public int mHeaderInsetStart;
    public int mFooterInsetStart;
    public float mHeaderTriggerRate = 1f;
    public float mFooterTriggerRate = 1f;
    public float mHeaderMaxDragRate = 2.5f;
    public float mFooterMaxDragRate = 2.5f;
    public int mHeaderTranslationViewId = View.NO_ID;
    public int mFooterTranslationViewId = View.NO_ID;
    public boolean mEnableHeaderTranslationContent = true;
    public boolean mEnableFooterTranslationContent = true;
    public boolean mEnableClipHeaderWhenFixedBehind = true;
    public boolean mEnableClipFooterWhenFixedBehind = true;
    public boolean mFooterNoMoreDataEffective;
    public boolean mEnableFooterFollowWhenNoMoreData;
    public int mHeaderBackgroundColor;
    public int mFooterBackgroundColor;
    /** Created when a header or footer background color is set. */
    public Paint mPaint;
    public Interpolator mReboundInterpolator = new DecelerateInterpolator(2f);
    public int mReboundDuration = 300;
    /** The spinner animation running, if any (cleared when it ends). */
    public ValueAnimator reboundAnimator;
    /** Whether the content scrolls on by the pulled distance when a load-more finishes. */
    public boolean mEnableScrollContentWhenLoaded = true;

    /** Whether pulling down refreshes. */
    public boolean mEnableRefresh = true;
    private boolean refreshing;
    private boolean loading;
    /** Set when the last load-more said there is no more data, until the next refresh. */
    public boolean mFooterNoMoreData;
    private View header;
    private View footer;
    private float downY;
    private float lastY;
    private int dragging; // 0 none, 1 pulling down, -1 pulling up
    private final int touchSlop;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        float density = context.getResources().getDisplayMetrics().density;
        mHeaderHeight = Math.round(100 * density);
        mFooterHeight = Math.round(60 * density);
    }

    /** Sets the header shown while refreshing. */
    public SmartRefreshLayout setRefreshHeader(View header) {
        if (this.header != null) {
            removeView(this.header);
        }
        this.header = header;
        if (header != null) {
            addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
            header.setVisibility(View.GONE);
        }
        return this;
    }

    /** Sets the footer shown while loading more; it also switches load-more on. */
    public SmartRefreshLayout setRefreshFooter(View footer) {
        if (this.footer != null) {
            removeView(this.footer);
        }
        this.footer = footer;
        if (footer != null) {
            addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            footer.setVisibility(View.GONE);
        }
        mEnableLoadMore = mEnableLoadMore || !mManualLoadMore;
        return this;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        mEnableLoadMore = mEnableLoadMore || (!mManualLoadMore && listener != null);
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        mManualLoadMore = true;
        mEnableLoadMore = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    /** Shows the header and calls the refresh listener, unless a refresh or load is running. */
    @Override
    public boolean autoRefresh() {
        if (refreshing || loading || !mEnableRefresh) {
            return false;
        }
        startRefresh(true);
        return true;
    }

    private void startRefresh(boolean notify) {
        notifyStateChanged(RefreshState.Refreshing);
        refreshing = true;
        mFooterNoMoreData = false;
        mLastOpenTime = System.currentTimeMillis();
        if (header != null) {
            header.setVisibility(View.VISIBLE);
        }
        if (notify && mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
    }

    private void startLoadMore(boolean notify) {
        notifyStateChanged(RefreshState.Loading);
        loading = true;
        mLastOpenTime = System.currentTimeMillis();
        if (footer != null) {
            footer.setVisibility(View.VISIBLE);
        }
        if (notify && mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore(this);
        }
    }

    /** Ends the refresh: the header is hidden. */
    public SmartRefreshLayout finishRefresh() {
        refreshing = false;
        notifyStateChanged(RefreshState.None);
        if (header != null) {
            header.setVisibility(View.GONE);
        }
        resetContent();
        return this;
    }

    /** Ends the load-more: the footer is hidden. */
    public SmartRefreshLayout finishLoadMore() {
        return throw_(0, false);
    }

    /**
     * Ends the load-more after the delay in the upper 16 bits of delayed (ms); noMoreData true
     * stops further loads until the next refresh.
     */
    public SmartRefreshLayout throw_(int delayed, boolean noMoreData) {
        int delay = delayed >> 16;
        Runnable finish = () -> {
            loading = false;
            notifyStateChanged(RefreshState.None);
            this.mFooterNoMoreData = noMoreData;
            if (footer != null) {
                footer.setVisibility(View.GONE);
            }
            resetContent();
        };
        if (delay > 0) {
            postDelayed(finish, delay);
        } else {
            finish.run();
        }
        return this;
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) {
                return child;
            }
        }
        return null;
    }

    private void resetContent() {
        View content = content();
        if (content != null) {
            content.setTranslationY(0f);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = content();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = 0;
                break;
            case MotionEvent.ACTION_MOVE: {
                float dy = ev.getY() - downY;
                if (content == null || refreshing || loading) {
                    break;
                }
                if (dy > touchSlop && mEnableRefresh && !content.canScrollVertically(-1)) {
                    dragging = 1;
                    lastY = ev.getY();
                    return true;
                }
                if (dy < -touchSlop && mEnableLoadMore && !mFooterNoMoreData && !content.canScrollVertically(1)) {
                    dragging = -1;
                    lastY = ev.getY();
                    return true;
                }
                break;
            }
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = content();
        if (dragging == 0 || content == null) {
            return super.onTouchEvent(ev);
        }
        float limit = getHeight() / 4f;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE: {
                float moved = (ev.getY() - downY) / 2f;
                moved = dragging > 0 ? Math.max(0f, Math.min(limit, moved)) : Math.min(0f, Math.max(-limit, moved));
                content.setTranslationY(moved);
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                float moved = content.getTranslationY();
                float trigger = limit / 2f;
                int direction = dragging;
                dragging = 0;
                content.setTranslationY(0f);
                if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    if (direction > 0 && moved >= trigger) {
                        startRefresh(true);
                    } else if (direction < 0 && -moved >= trigger) {
                        startLoadMore(true);
                    }
                }
                return true;
            }
            default:
                return true;
        }
    }

    /** Makes state the main (and vice) state. */
    public void notifyStateChanged(RefreshState state) {
        if (mState != state) {
            mState = state;
            mViceState = state;
        }
    }

    /** Records state without changing the main state; a drag on the other side ends the main state. */
    public void setViceState(RefreshState state) {
        if (mState.isDragging && mState.isHeader != state.isHeader) {
            notifyStateChanged(RefreshState.None);
        }
        if (mViceState != state) {
            mViceState = state;
        }
    }

    /** Enters Refreshing and shows the header; notify also calls the refresh listener. */
    public void setStateRefreshing(boolean notify) {
        if (refreshing) {
            return;
        }
        startRefresh(notify);
    }

    /** Enters Loading and shows the footer; notify also calls the load-more listener. */
    public void setStateLoading(boolean notify) {
        if (loading) {
            return;
        }
        startLoadMore(notify);
    }

    public boolean isEnableRefreshOrLoadMore(boolean enable) {
        return enable;
    }

    /** Content moves with a header or footer unless that side has switched it off. */
    public boolean isEnableTranslationContent(boolean enable, RefreshInternal internal) {
        return enable || internal == null;
    }

    /** Animates mSpinner to endSpinner, moving the content with it, and returns the started animator. */
    public ValueAnimator animSpinner(int endSpinner, int startDelay, Interpolator interpolator, int duration) {
        ValueAnimator animator = ValueAnimator.ofInt(mSpinner, endSpinner);
        animator.setDuration(duration);
        animator.setInterpolator(interpolator);
        animator.setStartDelay(startDelay);
        animator.addUpdateListener(a -> {
            mSpinner = (Integer) a.getAnimatedValue();
            View content = content();
            if (content != null) {
                content.setTranslationY(mSpinner);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (reboundAnimator == animation) {
                    reboundAnimator = null;
                }
            }
        });
        reboundAnimator = animator;
        animator.start();
        return animator;
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    /** A child's layout params: the background color and spinner style of a header or footer. */
    public static class LayoutParams extends FrameLayout.LayoutParams {
        /** Background color painted behind the header or footer (0 for none). */
        public int paintColor;
        /** How the header or footer moves with the spinner; null lets the view decide. */
        public flags.AccessMode spinnerStyle;

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(int width, int height, int gravity) {
            super(width, height, gravity);
        }
    }

    /**
     * Draws the given header's or footer's background in color (as the library's kernel does):
     * recorded for the view and painted behind it.
     */
    public void requestDrawBackgroundFor(com.scwang.smartrefresh.layout.api.RefreshInternal internal, int backgroundColor) {
        if (mPaint == null && backgroundColor != 0) {
            mPaint = new Paint();
        }
        if (internal == header) {
            mHeaderBackgroundColor = backgroundColor;
        } else if (internal == footer) {
            mFooterBackgroundColor = backgroundColor;
        } else {
            return;
        }
        ((View) internal).setBackgroundColor(backgroundColor);
    }
}
