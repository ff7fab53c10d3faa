/*
 * Holds a caption row's views: the root LinearLayout, an inner content LinearLayout and the
 * caption TextView, all stored by the constructor. getView returns the root, so the inner layout
 * is reached only through contentLayout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.view.ViewProvider;

/**
 * 标题行布局绑定。
 *
 * 包含内部布局和标题文本。
 */
public final class CaptionRowBinding implements ViewProvider {
    public final TextView captionText;
    public final LinearLayout contentLayout;
    public final LinearLayout rootLayout;

    public CaptionRowBinding(LinearLayout rootLayout, LinearLayout contentLayout, TextView captionText) {
        this.rootLayout = rootLayout;
        this.contentLayout = contentLayout;
        this.captionText = captionText;
    }

    @Override
    public final View getView() {
        return rootLayout;
    }
}
