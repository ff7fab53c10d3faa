package app.action;

import app.bridge.DispatchHolder;
import app.callbacks.AnimationEndListener;
import aircontrol.ListenerStub;

import android.animation.Animator;
import android.animation.ValueAnimator;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Runnable whose kind picks both how target is cast and how value is used.
 */
public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final int value;

    public DispatchRunnable(int value, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    /**
     * Copies the list so later changes by the caller do not affect the callbacks run; error is not
     * stored.
     */
    public DispatchRunnable(List list, int value, Throwable error) {
        this.kind = 3;
        util.Checks.requireNonNull("initCallbacks cannot be null", list);
        this.target = new ArrayList<>(list);
        this.value = value;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ((ValueReceiver) this.target).receive(this.value);
                return;
            case 1: {
                listener.IntCallback callback = (listener.IntCallback) ((DispatchHolder) this.target).target;
                if (callback != null) {
                    callback.onValue(this.value);
                }
                return;
            }
            case 2:
                ((androidx.recyclerview.widget.RecyclerView) ((com.google.android.material.datepicker.MaterialCalendar) this.target).requireView().findViewById(com.google.android.material.R.id.mtrl_calendar_months)).smoothScrollToPosition(this.value);
                return;
            case 3: {
                ArrayList callbacks = (ArrayList) this.target;
                int size = callbacks.size();
                int state = this.value;
                int i = 0;
                // State 1 means loaded; any other value reports failure to every callback.
                if (state != 1) {
                    for (; i < size; i++) {
                        ((initcallback.InitCallback) callbacks.get(i)).onLoadFailed();
                    }
                } else {
                    for (; i < size; i++) {
                        ((initcallback.InitCallback) callbacks.get(i)).onLoaded();
                    }
                }
                return;
            }
            case 4:
                ((d2d.D2dController) ((ListenerStub) this.target).owner).callback.onPairAirDone(this.value == 0);
                return;
            default: {
                refresh.LoadMoreFinisher finisher = (refresh.LoadMoreFinisher) this.target;
                SmartRefreshLayout layout = finisher.layout;
                anim.AnimationUpdateListener updateListener;
                // Content scrolls back with the spinner only when enabled and the spinner was
                // pulled up (value negative).
                if (layout.mEnableScrollContentWhenLoaded && this.value < 0) {
                    updateListener = layout.mRefreshContent.scrollContentWhenFinished(layout.mSpinner);
                } else {
                    updateListener = null;
                }

                if (updateListener != null) {
                    updateListener.onAnimationUpdate(ValueAnimator.ofInt(0, 0));
                }

                AnimationEndListener endListener = new AnimationEndListener(10, this);
                SmartRefreshLayout refreshLayout = finisher.layout;
                int spinner = refreshLayout.mSpinner;
                Animator animator;
                // Positive spinner means a header offset remains, so it always animates back to 0.
                if (spinner > 0) {
                    animator = refreshLayout.mKernel.animSpinner(0);
                } else if (updateListener == null && spinner != 0) {
                    // With no more data and the footer following, stay at the footer height; e.g.
                    // height 60 and spinner -90 animates to -60, spinner -40 just resets the
                    // state.
                    if (!finisher.noMoreData || !refreshLayout.mEnableFooterFollowWhenNoMoreData) {
                        animator = refreshLayout.mKernel.animSpinner(0);
                    } else {
                        int footerOffset = -refreshLayout.mFooterHeight;
                        if (spinner < footerOffset) {
                            animator = refreshLayout.mKernel.animSpinner(footerOffset);
                        } else {
                            refreshLayout.notifyStateChanged(refreshstate.RefreshPhase.NONE);
                            animator = null;
                        }
                    }
                } else {
                    // Spinner at 0 or content already scrolling: cancel any rebound and jump
                    // straight to rest.
                    ValueAnimator reboundAnimator = refreshLayout.reboundAnimator;
                    if (reboundAnimator != null) {
                        reboundAnimator.cancel();
                        refreshLayout.reboundAnimator = null;
                    }

                    refreshLayout.mKernel.moveSpinner(0, false);
                    refreshLayout.mKernel.setState(refreshstate.RefreshPhase.NONE);
                    animator = null;
                }

                if (animator != null) {
                    animator.addListener(endListener);
                } else {
                    // With no animation the end listener is invoked at once so completion still
                    // runs.
                    endListener.onAnimationEnd((Animator) null);
                }
                return;
            }
        }
    }
}
