/*
 * Holds a switch row: a LinearLayout root, a SwitchCompat and two InputViews, each stored once by
 * the constructor. getView returns the root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;

import com.ixdenix.ags.view.widget.InputView;

import app.view.ViewProvider;

/**
 * 开关行布局绑定。
 *
 * 包含开关和两个输入框。
 */
public final class SwitchRowBinding implements ViewProvider {
    public final LinearLayout rootLayout;
    public final InputView firstInput;
    public final InputView secondInput;
    public final SwitchCompat toggleSwitch;

    /**
     * The two InputView arguments share a type, so only their order tells firstInput from
     * secondInput.
     */
    public SwitchRowBinding(LinearLayout rootLayout, SwitchCompat toggleSwitch, InputView firstInput, InputView secondInput) {
        this.rootLayout = rootLayout;
        this.toggleSwitch = toggleSwitch;
        this.firstInput = firstInput;
        this.secondInput = secondInput;
    }

    @Override
    public final View getView() {
        return rootLayout;
    }
}
