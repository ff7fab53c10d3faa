/*
 * Holds a row's LinearLayout container and five TextViews, together with a variant number. getView
 * returns the container for every variant.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.view.ViewProvider;

public final class TitleRowBinding2 implements ViewProvider {
    public final TextView subtitleText;
    public final TextView titleText;
    public final TextView unitText;
    public final TextView valueText;
    public final TextView hintText;
    public final LinearLayout container;
    public final int variant;

    /**
     * The fifth and sixth arguments, valueText2 and valueText3, are stored as unitText and
     * hintText, while valueText keeps its own name.
     */
    public TitleRowBinding2(LinearLayout container, TextView titleText, TextView subtitleText,
            TextView valueText, TextView valueText2, TextView valueText3, int variant) {
        // The variant is stored without checks, and any int is allowed.
        this.variant = variant;
        this.container = container;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
        this.unitText = valueText2;
        this.valueText = valueText;
        this.hintText = valueText3;
    }

    @Override
    public final View getView() {
        switch (variant) {
            case 0:
                return container;
            default:
                return container;
        }
    }
}
