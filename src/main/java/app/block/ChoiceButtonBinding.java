package app.block;

import android.view.View;
import android.widget.TextView;

import com.ixdenix.ags.R;

import views.ViewFinder;

/**
 * View binding of a filter button (layout layout_choice_button) as the block management screen
 * includes it twice: the clickable container, its title and the chosen value under it.
 */
public final class ChoiceButtonBinding {
    public final View container;
    public final TextView title;
    public final TextView subtitle;

    public ChoiceButtonBinding(View container, TextView title, TextView subtitle) {
        this.container = container;
        this.title = title;
        this.subtitle = subtitle;
    }

    /** Binds an included layout_choice_button whose root is {@code rootView}. */
    public static ChoiceButtonBinding bind(View rootView) {
        int id = R.id.title;
        TextView title = (TextView) ViewFinder.findChildViewById(rootView, id);
        if (title != null) {
            id = R.id.subtitle;
            TextView subtitle = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (subtitle != null) {
                return new ChoiceButtonBinding(rootView, title, subtitle);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
