/*
 * Holds the views of a button panel layout: a LinearLayout root, six TextViews and an
 * EFTButtonGroup. The constructor stores each one once in a public final field. Callers read the
 * fields directly and reach the root through getView. No lookup happens here, so the caller must
 * pass views that were already found in the layout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.view.ViewProvider;

import com.ixdenix.ags.ui.widget.EFTButtonGroup;

/**
 * 按钮面板布局绑定。
 *
 * 包含标题、副标题、信息文本和按钮组。
 */
public final class ButtonPanelBinding implements ViewProvider {
    public final TextView subtitleText;
    public final TextView titleText;
    public final TextView secondaryText;
    public final TextView footerText;
    public final TextView primaryText;
    public final TextView statusText;
    public final LinearLayout root;
    public final EFTButtonGroup buttonGroup;

    /**
     * Takes every view exactly as given, with no null check. The argument order differs from the
     * field order, so a caller must match parameters by name, not by position.
     */
    public ButtonPanelBinding(LinearLayout root, TextView primaryText, TextView secondaryText, TextView titleText, TextView subtitleText, TextView statusText, TextView footerText, EFTButtonGroup buttonGroup) {
        this.root = root;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.statusText = statusText;
        this.footerText = footerText;
        this.buttonGroup = buttonGroup;
    }

    @Override
    public final View getView() {
        return root;
    }
}
