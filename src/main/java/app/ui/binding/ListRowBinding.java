/*
 * Holds a list row's LinearLayout and four TextViews, together with a variant number chosen by the
 * caller and stored in mode.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.view.ViewProvider;

/**
 * 清单行布局绑定。
 *
 * 包含行布局和四个文本。
 */
public final class ListRowBinding implements ViewProvider {
    public final TextView fourthText;
    public final LinearLayout rowLayout;
    public final TextView firstText;
    public final TextView thirdText;
    public final TextView secondText;
    /**
     * Any int is accepted as the variant, and no range is checked.
     */
    public final int mode;

    public ListRowBinding(LinearLayout rowLayout, TextView firstText, TextView secondText, TextView thirdText, TextView fourthText, int variant) {
        this.mode = variant;
        this.rowLayout = rowLayout;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
    }

    @Override
    public final View getView() {
        // Both the 0 case and every other value return rowLayout, so the variant never changes
        // which view serves as the root.
        switch (mode) {
            case 0:
                return rowLayout;
            default:
                return rowLayout;
        }
    }
}
