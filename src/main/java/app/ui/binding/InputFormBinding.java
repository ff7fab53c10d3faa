/*
 * Holds the views of an input form: a LinearLayout root with three row layouts, five TextViews,
 * five EditTexts, two SwitchCompat toggles and an EFTButtonGroup. The constructor only stores what
 * it is given, so finding the views and checking them for null is the caller's job. getView
 * returns the root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.ixdenix.ags.ui.widget.EFTButtonGroup;

import app.view.ViewProvider;

/**
 * 输入表单布局绑定。
 *
 * 包含标题、开关、多个标签和输入框以及按钮组。
 */
public final class InputFormBinding implements ViewProvider {
    public final EFTButtonGroup actionButtons;
    public final SwitchCompat autoSwitch;
    public final TextView labelOne;
    public final LinearLayout rootLayout;
    public final TextView titleText;
    public final TextView statusText;
    public final SwitchCompat enableSwitch;
    public final EditText nameInput;
    public final EditText valueInput;
    public final TextView labelThree;
    public final TextView labelTwo;
    public final EditText secondInput;
    public final EditText thirdInput;
    public final EditText fourthInput;

    /**
     * The three row layouts are declared apart from the other views but are set in the same
     * constructor, right after the root.
     */
    public final LinearLayout topRow;
    public final LinearLayout middleRow;
    public final LinearLayout bottomRow;

    /**
     * Takes seventeen arguments, and many share a type: four LinearLayouts, five TextViews, five
     * EditTexts and two switches. Swapped arguments of the same type therefore compile and only
     * show up as the wrong views at run time.
     */
    public InputFormBinding(LinearLayout rootLayout, LinearLayout topRow, LinearLayout middleRow, LinearLayout bottomRow, TextView titleText, SwitchCompat enableSwitch, EditText nameInput, TextView labelOne, TextView labelTwo, TextView labelThree, EditText valueInput, EditText secondInput, EditText thirdInput, EditText fourthInput, TextView statusText, SwitchCompat autoSwitch, EFTButtonGroup actionButtons) {
        this.rootLayout = rootLayout;
        this.topRow = topRow;
        this.middleRow = middleRow;
        this.bottomRow = bottomRow;
        this.titleText = titleText;
        this.enableSwitch = enableSwitch;
        this.nameInput = nameInput;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.labelThree = labelThree;
        this.valueInput = valueInput;
        this.secondInput = secondInput;
        this.thirdInput = thirdInput;
        this.fourthInput = fourthInput;
        this.statusText = statusText;
        this.autoSwitch = autoSwitch;
        this.actionButtons = actionButtons;
    }

    @Override
    public final View getView() {
        return rootLayout;
    }
}
