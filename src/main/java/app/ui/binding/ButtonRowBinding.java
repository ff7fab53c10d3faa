/*
 * Binds a row layout that holds two ButtonGroups and a TextView under a LinearLayout root. inflate
 * creates the layout from R.layout.layout_button_row, attaches it if asked, then hands it to bind.
 * bind looks up each child by id and builds the binding. The constructor only stores the views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdenix.api.widget.ButtonGroup;

import app.view.ViewProvider;
import views.ViewFinder;

import com.ixdenix.ags.R;

/**
 * 按钮行布局绑定。
 *
 * 包含两个按钮组和一个文本。
 */
public final class ButtonRowBinding implements ViewProvider {
    public final ButtonGroup leftButtons;
    public final LinearLayout rootLayout;
    public final ButtonGroup rightButtons;
    public final TextView messageText;

    public ButtonRowBinding(LinearLayout rootLayout, ButtonGroup leftButtons, ButtonGroup rightButtons, TextView messageText) {
        this.rootLayout = rootLayout;
        this.leftButtons = leftButtons;
        this.rightButtons = rightButtons;
        this.messageText = messageText;
    }

    @Override
    public final View getView() {
        return rootLayout;
    }

    /** Inflates layout layout_button_row (the settings page's two button rows and its link text). */
    public static ButtonRowBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToParent false so that the inflater returns the row's own root
        // rather than the parent. The row is then added by hand if requested, so bind always
        // receives the row root.
        View root = inflater.inflate(R.layout.layout_button_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ButtonRowBinding bind(View rootView) {
        // id is reassigned before each lookup, so when a lookup returns null the fall-through
        // below reports the id that failed. For example, a missing messageText makes the exception
        // name R.id.messageText, and rightButtons is never looked up.
        int id = R.id.leftButtons;
        ButtonGroup leftButtons = (ButtonGroup) ViewFinder.findChildViewById(rootView, id);
        if (leftButtons != null) {
            id = R.id.messageText;
            TextView messageText = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (messageText != null) {
                id = R.id.rightButtons;
                ButtonGroup rightButtons = (ButtonGroup) ViewFinder.findChildViewById(rootView, id);
                if (rightButtons != null) {
                    return new ButtonRowBinding((LinearLayout) rootView, leftButtons, rightButtons, messageText);
                }
            }
        }
        // Reached only when one of the three lookups returned null. rootView is cast to
        // LinearLayout only on success, so a root of another type fails there with
        // ClassCastException instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
