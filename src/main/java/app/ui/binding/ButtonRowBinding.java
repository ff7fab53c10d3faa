package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdenix.api.widget.ButtonGroup;

import app.view.ViewProvider;

/**
 * 按钮行布局绑定。
 *
 * 包含两个按钮组和一个文本。
 */
public final class ButtonRowBinding implements ViewProvider {
    /**
     * Binding for a row with two button groups and a message text.
     */
    public final ButtonGroup leftButtons;
    public final LinearLayout rootLayout;
    public final ButtonGroup rightButtons;
    public final TextView messageText;

    /**
     * leftButtons and rightButtons share a type, so their order in the call decides which side
     * each is.
     */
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
}
