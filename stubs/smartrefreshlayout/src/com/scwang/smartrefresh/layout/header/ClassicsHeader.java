// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.header.ClassicsHeader), which
// is not served: a header with an arrow, a progress image and a title. The app inflates
// the three views into it and fills the fields below itself. The stand-in layout shows the header
// only while it refreshes, so the header then shows the refreshing text with the progress image.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.internal.ArrowDrawable;
import com.scwang.smartrefresh.layout.internal.ProgressDrawable;

public class ClassicsHeader extends RelativeLayout implements RefreshHeader {
    /** Whether a last-update line is shown (the stand-in shows none). */
    public boolean mEnableLastTime = true;
    /** The arrow, the progress image and the title. */
    public ImageView mArrowView;
    public ImageView mProgressView;
    public TextView mTitleText;
    /** How long the finished text stays (ms). */
    public int mFinishDuration = 500;
    public SpinnerStyle mSpinnerStyle = SpinnerStyle.Translate;
    /** The drawables made when the images have none. */
    public ArrowDrawable mArrowDrawable;
    public ProgressDrawable mProgressDrawable;
    /** Whether a background colour was set, and the colour. */
    public boolean mSetPrimaryColor;
    public int mBackgroundColor;
    /** The layout the header is in (it plays the library's kernel), told the background colour. */
    public SmartRefreshLayout mRefreshKernel;
    /** The texts: pulling, refreshing, release, finished, loading, updated at, secondary. */
    public String mTextPulling;
    public String mTextRefreshing;
    public String mTextRelease;
    public String mTextFinish;
    public String mTextLoading;
    public String mTextUpdate;
    public String mTextSecondary;

    public ClassicsHeader(Context context) {
        super(context);
    }

    /** Sets the accent colour: the title and both drawables. */
    public ClassicsHeader setAccentColor(int color) {
        if (mTitleText != null) {
            mTitleText.setTextColor(color);
        }
        if (mArrowDrawable != null) {
            mArrowDrawable.setColor(color);
        }
        if (mProgressDrawable != null) {
            mProgressDrawable.setColor(color);
        }
        return this;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewParent parent = getParent();
        if (parent instanceof SmartRefreshLayout) {
            mRefreshKernel = (SmartRefreshLayout) parent;
            if (mSetPrimaryColor) {
                mRefreshKernel.requestDrawBackgroundFor(this, mBackgroundColor);
            }
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (changedView != this || mTitleText == null) {
            return;
        }
        if (visibility == VISIBLE) {
            mTitleText.setText(mTextRefreshing);
            if (mArrowView != null) mArrowView.setVisibility(GONE);
            if (mProgressView != null) mProgressView.setVisibility(VISIBLE);
        } else {
            mTitleText.setText(mTextPulling);
            if (mArrowView != null) mArrowView.setVisibility(VISIBLE);
            if (mProgressView != null) mProgressView.setVisibility(GONE);
        }
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        if (mTitleText != null && isDragging) {
            mTitleText.setText(percent >= 1f ? mTextRelease : mTextPulling);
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
