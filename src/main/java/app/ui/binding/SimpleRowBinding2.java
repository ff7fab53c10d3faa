/*
 * Holds a row's content LinearLayout, a footer LinearLayout and a label TextView, plus a variant
 * number kept in mode.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.view.ViewProvider;

/**
 * 简单行布局绑定。
 *
 * 包含内容布局 + 页脚布局 + 标签文本。
 */
public final class SimpleRowBinding2 implements ViewProvider {
    public final LinearLayout contentLayout;
    public final TextView labelText;
    public final LinearLayout footerLayout;
    public final int mode;

    /**
     * The parameter order puts footerLayout before labelText. Both are stored as given, without
     * checks.
     */
    public SimpleRowBinding2(LinearLayout contentLayout, LinearLayout footerLayout, TextView labelText, int variant) {
        this.mode = variant;
        this.contentLayout = contentLayout;
        this.footerLayout = footerLayout;
        this.labelText = labelText;
    }

    @Override
    public final View getView() {
        // Every mode returns contentLayout, so footerLayout is reached only through its field.
        switch (mode) {
            case 0:
                return contentLayout;
            default:
                return contentLayout;
        }
    }
}
