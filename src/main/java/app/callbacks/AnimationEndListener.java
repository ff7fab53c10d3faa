package app.callbacks;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.action.DispatchRunnable;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import refresh.LoadMoreFinisher;

/**
 * End of the spinner animation that finishes a load-more (kind 10, owner the
 * {@link DispatchRunnable} whose target is the {@link LoadMoreFinisher}): marks the footer as
 * having no more data when the finisher says so, and returns a finished load to None. Called with
 * null when there was nothing to animate.
 */
public final class AnimationEndListener extends AnimatorListenerAdapter {
    public final int kind;
    public final Object owner;

    public AnimationEndListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // A zero duration means the animation was cancelled.
        if (animation != null && animation.getDuration() == 0) {
            return;
        }
        LoadMoreFinisher finisher = (LoadMoreFinisher) ((DispatchRunnable) owner).target;
        SmartRefreshLayout layout = finisher.layout;
        if (finisher.noMoreData) {
            layout.mFooterNoMoreData = true;
        }
        if (layout.mState == RefreshState.LoadFinish) {
            layout.notifyStateChanged(RefreshState.None);
        }
    }
}
