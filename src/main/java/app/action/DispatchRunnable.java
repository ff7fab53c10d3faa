/*
 * Carries one int and one target object and, when run, performs one of several unrelated
 * deliveries chosen by kind. It can pass the int to a receiver, report a font retrieval failure,
 * smooth-scroll a calendar's month list, notify emoji init callbacks, report a pairing result, or
 * finish a SmartRefreshLayout load-more. The kind is fixed at construction, and the target must be
 * of the type that run casts to for that kind. Otherwise run throws ClassCastException.
 */
package app.action;

import app.bridge.DispatchHolder;
import app.callbacks.AnimationEndListener;
import aircontrol.ListenerStub;

import android.animation.Animator;
import android.animation.ValueAnimator;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import java.util.ArrayList;
import java.util.List;

public final class DispatchRunnable implements Runnable {
    /**
     * Selects the branch in run; any value outside 0 to 4 takes the load-more finishing branch.
     */
    public final int kind;
    public final Object target;
    public final int value;

    /**
     * Note the argument order: the value comes before the kind.
     */
    public DispatchRunnable(int value, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    /**
     * Always builds a kind 3 dispatch, where value 1 means success and any other value means
     * failure.
     */
    public DispatchRunnable(List list, int value, Throwable error) {
        this.kind = 3;
        // A null list fails here with the given message, before any field is set.
        androidx.core.util.Preconditions.checkNotNull(list, "initCallbacks cannot be null");
        // Copies the callbacks, so later changes to the caller's list do not change who is
        // notified.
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
                // The holder may yield null, in which case nothing is reported.
                androidx.core.content.res.ResourcesCompat.FontCallback callback = (androidx.core.content.res.ResourcesCompat.FontCallback) ((DispatchHolder) this.target).getTarget();
                if (callback != null) {
                    callback.onFontRetrievalFailed(this.value);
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
                // For example, value 1 calls onInitialized on each callback, while value 2 calls
                // onFailed(null) on each.
                if (state != 1) {
                    for (; i < size; i++) {
                        ((androidx.emoji2.text.EmojiCompat.InitCallback) callbacks.get(i)).onFailed(null);
                    }
                } else {
                    for (; i < size; i++) {
                        ((androidx.emoji2.text.EmojiCompat.InitCallback) callbacks.get(i)).onInitialized();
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
                ValueAnimator.AnimatorUpdateListener updateListener;
                // The content is asked to scroll by the current spinner only for a negative value
                // with scroll-content-when-loaded enabled; the returned listener may be null.
                if (layout.mEnableScrollContentWhenLoaded && this.value < 0) {
                    updateListener = layout.mRefreshContent.scrollContentWhenFinished(layout.mSpinner);
                } else {
                    updateListener = null;
                }

                if (updateListener != null) {
                    // Invokes the listener once, synchronously, with a fresh animator whose range
                    // is 0 to 0.
                    updateListener.onAnimationUpdate(ValueAnimator.ofInt(0, 0));
                }

                // The same end listener is either attached to the animation or invoked directly,
                // so completion runs on both paths.
                AnimationEndListener endListener = new AnimationEndListener(10, this);
                SmartRefreshLayout refreshLayout = finisher.layout;
                int spinner = refreshLayout.mSpinner;
                Animator animator;
                // With spinner 50, it animates to 0. With spinner -80, no update listener,
                // noMoreData, footer follow enabled and footer height 60, it animates to -60. With
                // spinner -40 under the same settings, it only sets the state to None.
                if (spinner > 0) {
                    animator = refreshLayout.mKernel.animateTo(0);
                } else if (updateListener == null && spinner != 0) {
                    if (!finisher.noMoreData || !refreshLayout.mEnableFooterFollowWhenNoMoreData) {
                        animator = refreshLayout.mKernel.animateTo(0);
                    } else {
                        int footerOffset = -refreshLayout.mFooterHeight;
                        if (spinner < footerOffset) {
                            animator = refreshLayout.mKernel.animateTo(footerOffset);
                        } else {
                            refreshLayout.notifyStateChanged(RefreshState.None);
                            animator = null;
                        }
                    }
                } else {
                    // Any running rebound is cancelled before the content is reset, so it cannot
                    // move the content afterwards.
                    ValueAnimator reboundAnimator = refreshLayout.reboundAnimator;
                    if (reboundAnimator != null) {
                        reboundAnimator.cancel();
                        refreshLayout.reboundAnimator = null;
                    }

                    refreshLayout.mKernel.moveContent(0, false);
                    refreshLayout.mKernel.applyState(RefreshState.None);
                    animator = null;
                }

                // When no animation was started, onAnimationEnd is called at once with a null
                // animator.
                if (animator != null) {
                    animator.addListener(endListener);
                } else {
                    endListener.onAnimationEnd((Animator) null);
                }
                return;
            }
        }
    }
}
