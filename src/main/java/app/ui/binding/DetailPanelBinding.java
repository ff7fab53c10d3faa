/*
 * Binds either of two detail panel layouts through one class. Each constructor takes the views of
 * one layout and records which layout it was in mode. The first constructor passes TextViews into
 * the icon, badge, divider and progress slots and sets mode to 0. The second passes
 * ConstraintLayouts, a FrameLayout and a ProgressBar into those slots and sets mode to 1. Those
 * four fields are typed as View so that either set fits, and callers must cast them according to
 * mode.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.view.ViewProvider;

/**
 * 详情面板布局绑定。
 *
 * 两个构造方法对应两种布局变体，由 mode 区分（0 或 1）。
 */
public final class DetailPanelBinding implements ViewProvider {
    public final TextView actionText;
    public final LinearLayout contentLayout;
    public final TextView labelText;
    public final LinearLayout leftLayout;
    public final TextView titleText;
    public final TextView valueText;
    public final LinearLayout rightLayout;
    public final View iconView;
    public final View badgeView;
    public final View dividerView;
    public final View progressView;

    /**
     * Mode 0 variant: the last four TextView arguments fill the View-typed iconView, badgeView,
     * dividerView and progressView fields.
     */
    public DetailPanelBinding(LinearLayout contentLayout, TextView titleText, LinearLayout leftLayout, LinearLayout rightLayout, TextView labelText, TextView valueText, TextView actionText, TextView iconView, TextView badgeView, TextView dividerView, TextView progressView) {
        this.mode = 0;
        this.contentLayout = contentLayout;
        this.titleText = titleText;
        this.leftLayout = leftLayout;
        this.rightLayout = rightLayout;
        this.labelText = labelText;
        this.valueText = valueText;
        this.actionText = actionText;
        this.iconView = iconView;
        this.badgeView = badgeView;
        this.dividerView = dividerView;
        this.progressView = progressView;
    }

    /**
     * Declared after the first constructor but still assigned once in each constructor, which Java
     * allows for a final field wherever it is declared. Only 0 or 1 is ever stored.
     */
    public final int mode;

    /**
     * Mode 1 variant. Its parameters come in a different order from the first constructor, so
     * overload choice rests on the argument types: the second argument is a ConstraintLayout here
     * and a TextView there.
     */
    public DetailPanelBinding(LinearLayout contentLayout, ConstraintLayout iconView, LinearLayout leftLayout, LinearLayout rightLayout, ConstraintLayout badgeView, TextView titleText, FrameLayout dividerView, TextView labelText, ProgressBar progressView, TextView valueText, TextView actionText) {
        this.mode = 1;
        this.contentLayout = contentLayout;
        this.iconView = iconView;
        this.leftLayout = leftLayout;
        this.rightLayout = rightLayout;
        this.badgeView = badgeView;
        this.titleText = titleText;
        this.dividerView = dividerView;
        this.labelText = labelText;
        this.progressView = progressView;
        this.valueText = valueText;
        this.actionText = actionText;
    }

    @Override
    public final View getView() {
        // Both branches return contentLayout, so the root view is the same for either mode.
        switch (mode) {
            case 0:
                return contentLayout;
            default:
                return contentLayout;
        }
    }
}
