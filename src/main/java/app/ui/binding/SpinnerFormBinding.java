/*
 * Holds a form row's views: a LinearLayout root, an EditText, a label and a hint TextView, a
 * SpinnerView and a separate pickerLayout, all stored once by the constructor.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdenix.ags.ui.widget.SpinnerView;

import app.view.ViewProvider;

/**
 * 选择器表单布局绑定。
 *
 * 包含标签、输入框、提示文本和选择器。
 */
public final class SpinnerFormBinding implements ViewProvider {
    public final EditText inputField;
    public final TextView hintText;
    public final TextView labelText;
    public final LinearLayout pickerLayout;
    public final SpinnerView spinnerView;
    public final LinearLayout rootLayout;

    /**
     * No view is checked for null. getView returns rootLayout, so pickerLayout, spinnerView and
     * the other views are reached only through their fields.
     */
    public SpinnerFormBinding(LinearLayout rootLayout, EditText inputField, TextView labelText, LinearLayout pickerLayout, SpinnerView spinnerView, TextView hintText) {
        this.rootLayout = rootLayout;
        this.inputField = inputField;
        this.labelText = labelText;
        this.pickerLayout = pickerLayout;
        this.spinnerView = spinnerView;
        this.hintText = hintText;
    }

    @Override
    public final View getView() {
        return rootLayout;
    }
}
