/*
 * RelativeLayout that SmartRefreshLayout treats as a header or footer, either on its own or by
 * wrapping another view. When the wrapped view is a CoroutineRunner other than this, the refresh
 * callbacks are forwarded to it; otherwise most callbacks do nothing. When a footer wraps a
 * header, or a header wraps a footer, the wrapped view is flipped upside down if its spinner style
 * is APPEND, and the refresh states passed to it are moved to the neighbouring RefreshState
 * constant. The spinner style is resolved on first request and cached in spinnerStyle.
 */
package app.drawable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.refresh.RefreshVisitor;

import flags.AccessMode;
import com.scwang.smartrefresh.layout.constant.RefreshState;



import components.CoroutineRunner;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public abstract class RefreshComponentBase extends RelativeLayout implements CoroutineRunner {
    public CoroutineRunner wrappedComponent;
    public View view;
    public AccessMode spinnerStyle;

    /**
     * wrapped must not be null, because its context is read before anything else. A view that is
     * not a CoroutineRunner is still shown through getView, but receives no callbacks.
     */
    public RefreshComponentBase(View wrapped) {
        super(wrapped.getContext(), null, 0);
        CoroutineRunner wrappedLazyHolder = wrapped instanceof CoroutineRunner ? (CoroutineRunner) wrapped : null;
        this.view = wrapped;
        this.wrappedComponent = wrappedLazyHolder;
        // For a footer wrapping a header in APPEND style, the wrapped view is mirrored
        // vertically. The casts assume the wrapped component is a RefreshComponentBase.
        if ((this instanceof RefreshFooter) && (this.wrappedComponent instanceof RefreshHeader)) {
            if (((RefreshComponentBase) this.wrappedComponent).getSpinnerStyle() == AccessMode.APPEND) {
                ((RefreshComponentBase) this.wrappedComponent).getView().setScaleY(-1f);
                return;
            }
        }
        if ((this instanceof RefreshHeader) && (this.wrappedComponent instanceof RefreshFooter)) {
            if (((RefreshComponentBase) this.wrappedComponent).getSpinnerStyle() == AccessMode.APPEND) {
                ((RefreshComponentBase) this.wrappedComponent).getView().setScaleY(-1f);
            }
        }
    }

    /**
     * Used when inflated as a component itself: view and wrappedComponent stay null, so getView
     * returns this and the forwarding callbacks do nothing.
     */
    public RefreshComponentBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void onInitialized(RefreshVisitor spinnerKernel, int height, int maxDragHeight) {
        // Without a distinct wrapped component, the paint colour comes from the view's
        // SmartRefreshLayout layout params. It is skipped when view is null or the params are of
        // another type.
        if (null == wrappedComponent || this == wrappedComponent) {
            if (null != view) {
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                if (lp instanceof SmartRefreshLayout.LayoutParams) {
                    spinnerKernel.setPaintFor(this, ((SmartRefreshLayout.LayoutParams) lp).paintColor);
                }
            }
        } else {
            wrappedComponent.onInitialized(spinnerKernel, height, maxDragHeight);
        }
    }

    @Override
    public void onReleased(RefreshLayout layout, int height, int maxDragHeight) {
        // Like every forwarding callback here, this acts only when a wrapped component exists and
        // is not this object; the identity check keeps a self-wrapping component from recursing.
        if (null != wrappedComponent && this != wrappedComponent) {
            wrappedComponent.onReleased(layout, height, maxDragHeight);
        }
    }

    @Override
    public void onStartAnimator(SmartRefreshLayout layout, int height, int maxDragHeight) {
        if (null != wrappedComponent && this != wrappedComponent) {
            wrappedComponent.onStartAnimator(layout, height, maxDragHeight);
        }
    }

    @SuppressWarnings({"SimplifiableIfStatement"})
    @Override
    public final boolean equals(Object obj) {
        // Two components are also equal when they expose the same view. For example, a wrapper
        // around component X, where X has a null view, equals X, since both getView calls return
        // X.
        return super.equals(obj) || (obj instanceof RefreshComponentBase) && getView() == ((RefreshComponentBase) obj).getView();
    }

    @SuppressWarnings({"UnusedReturnValue", "BooleanMethodIsAlwaysInverted"})
    public boolean setNoMoreData(boolean open) {
        // Returns false without any call when the wrapped component is not a RefreshFooter.
        return wrappedComponent instanceof RefreshFooter && ((RefreshFooter) wrappedComponent).setNoMoreData(open);
    }

    public AccessMode getSpinnerStyle() {

        // The lookup order is: the cached style, then the wrapped component's style (not cached
        // here), then the style from the layout params, then a height-based choice, then READ.
        if (null != this.spinnerStyle) {
            return this.spinnerStyle;
        }

        if (null != wrappedComponent && this != wrappedComponent) {
            // This cast requires any distinct wrapped component to be a RefreshComponentBase.
            return ((RefreshComponentBase) wrappedComponent).getSpinnerStyle();
        }
        if (null != view) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (lp instanceof SmartRefreshLayout.LayoutParams) {
                this.spinnerStyle = ((SmartRefreshLayout.LayoutParams) lp).spinnerStyle;
                // A null style in the layout params is cached as null and falls through to the
                // height check.
                if (null != spinnerStyle) {
                    return spinnerStyle;
                }
            }
            // For a height of 0 or MATCH_PARENT, the first AccessMode.VALUES entry flagged
            // temporary is chosen. If none is flagged, the code falls through to READ.
            if (null != lp && (lp.height == 0 || lp.height == ViewGroup.LayoutParams.MATCH_PARENT)) {
                for (AccessMode style : AccessMode.VALUES) {
                    if (style.temporary) {
                        this.spinnerStyle = style;
                        return style;
                    }
                }
            }
        }
        this.spinnerStyle = AccessMode.READ;

        return this.spinnerStyle;
    }

    public View getView() {
        // Returns the wrapped view, or this when built without one.
        return this.view == null ? this : view;
    }

    @Override
    public void onPulling(int progress, float frac, int maxDragHeight) {
        if (null != wrappedComponent && this != wrappedComponent) {
            wrappedComponent.onPulling(progress, frac, maxDragHeight);
        }
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        if (null != wrappedComponent && this != wrappedComponent) {
            return wrappedComponent.onFinish(layout, success);
        }
        // Returns 0 when nothing is wrapped.
        return 0;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        // Returns false unless a distinct wrapped component reports support for horizontal drag.
        return null != wrappedComponent && (this != wrappedComponent && wrappedComponent.isSupportHorizontalDrag());
    }

    @Override
    public void setPrimaryColors(int... colors) {
        if (null != wrappedComponent && this != wrappedComponent) {
            wrappedComponent.setPrimaryColors(colors);
        }
    }

    @Override
    public void onMoving(boolean isDragging, float frac, int semantics, int height, int hintResId) {
        if (null != wrappedComponent && this != wrappedComponent) {
            wrappedComponent.onMoving(isDragging, frac, semantics, height, hintResId);
        }
    }

    @Override
    public void onStateChanged(SmartRefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        if (null != wrappedComponent && this != wrappedComponent) {

            // For the mirrored pairings, non-two-level footer states shift to the previous
            // RefreshState constant, and non-two-level header ones to the next. Reordering RefreshState changes which
            // state is passed on.
            if (this instanceof RefreshFooter && wrappedComponent instanceof RefreshHeader) {

                // Only footer states that are not two-level move back one constant; header states
                // and two-level states pass through unchanged.
                if (oldState.isFooter && oldState.isFooter && !oldState.isTwoLevel) {
                    oldState = RefreshState.values()[oldState.ordinal() - 1];
                }
                if (newState.isFooter && newState.isFooter && !newState.isTwoLevel) {
                    newState = RefreshState.values()[newState.ordinal() - 1];
                }
            } else if (this instanceof RefreshHeader && wrappedComponent instanceof RefreshFooter) {

                // Only header states that are not two-level move forward one constant, mirroring
                // the footer case.
                if (oldState.isHeader && oldState.isHeader && !oldState.isTwoLevel) {
                    oldState = RefreshState.values()[oldState.ordinal() + 1];
                }
                if (newState.isHeader && newState.isHeader && !newState.isTwoLevel) {
                    newState = RefreshState.values()[newState.ordinal() + 1];
                }
            }

            // The reassigned parameters are local, so only the wrapped component sees the shifted
            // states.
            wrappedComponent.onStateChanged(refreshLayout, oldState, newState);

        }
    }

}
