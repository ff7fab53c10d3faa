/*
 * Holds a card item's views: a LinearLayout root, four TextViews, four ImageViews and a plain View
 * for the divider, each set once in the constructor. getView returns the root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.view.ViewProvider;

/**
 * 卡片项布局绑定。
 *
 * 包含若干文本、图标和一个分隔视图。
 */
public final class ItemCardBinding implements ViewProvider {
    public final TextView subtitleText;
    public final LinearLayout rootLayout;
    public final ImageView actionIcon;
    public final ImageView badgeIcon;
    public final TextView detailText;
    public final View divider;
    public final TextView footerText;
    public final ImageView rightIcon;
    public final TextView titleText;
    public final ImageView leftIcon;

    /**
     * The arguments alternate between texts and icons. All icons are ImageViews and all texts are
     * TextViews, so the compiler cannot catch two swapped arguments of the same kind.
     */
    public ItemCardBinding(LinearLayout rootLayout, TextView titleText, ImageView leftIcon, View divider, TextView subtitleText, ImageView rightIcon, TextView detailText, ImageView actionIcon, TextView footerText, ImageView badgeIcon) {
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.leftIcon = leftIcon;
        this.divider = divider;
        this.subtitleText = subtitleText;
        this.rightIcon = rightIcon;
        this.detailText = detailText;
        this.actionIcon = actionIcon;
        this.footerText = footerText;
        this.badgeIcon = badgeIcon;
    }

    @Override
    public final View getView() {
        return rootLayout;
    }
}
