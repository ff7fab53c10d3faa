/*
 * Binds a settings layout whose root is a ScrollView. The root holds five LinearLayouts, eight
 * Input2Views, two spinners, two ButtonGroups, a switch, an icon and texts. bind finds each child
 * by id from a fixed array and stops at the first missing one. It then casts the results by
 * position and passes them to the constructor, which stores them. The id array, the cast list and
 * the constructor's parameter list must stay in step: views[k] feeds parameter k+2, since
 * parameter 1 is the root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.ixdenix.ags.ui.widget.SpinnerView;
import com.ixdenix.ags.ui.widget.WorkParamSpinnerView;
import com.ixdenix.api.widget.ButtonGroup;
import com.ixdenix.ags.view.widget.Input2View;

import app.view.ViewProvider;

/**
 * 设置页面布局绑定。
 *
 * 根布局为滚动视图，包含多个分组、输入项、选择器、开关和按钮组。
 */
public final class SettingsBinding implements ViewProvider {
    public final TextView captionText;
    public final LinearLayout bottomLayout;
    public final TextView footerText;
    public final TextView headingText;
    public final ImageView iconView;
    public final ScrollView scrollRoot;
    public final LinearLayout sectionFour;
    public final LinearLayout sectionOne;
    public final LinearLayout sectionThree;
    public final LinearLayout sectionTwo;
    public final SwitchCompat toggleSwitch;
    public final ButtonGroup buttonGroupOne;
    public final ButtonGroup buttonGroupTwo;
    public final Input2View inputOne;
    public final Input2View inputTwo;
    public final Input2View inputThree;
    public final Input2View inputFour;
    public final Input2View inputFive;
    public final Input2View inputSix;
    public final Input2View inputSeven;
    public final Input2View inputEight;
    public final SpinnerView spinnerView;
    public final WorkParamSpinnerView workSpinner;

    /**
     * Takes twenty-four parameters, many of the same type: eight Input2Views, five LinearLayouts
     * and four TextViews. Argument order is the only thing that keeps same-typed views from being
     * mixed up.
     */
    public SettingsBinding(ScrollView scrollRoot, LinearLayout sectionOne, LinearLayout sectionTwo, LinearLayout sectionThree, LinearLayout sectionFour, Input2View inputOne, TextView headingText, SpinnerView spinnerView, ImageView iconView, Input2View inputTwo, SwitchCompat toggleSwitch, ButtonGroup buttonGroupOne, ButtonGroup buttonGroupTwo, Input2View inputThree, Input2View inputFour, Input2View inputFive, Input2View inputSix, Input2View inputSeven, WorkParamSpinnerView workSpinner, TextView captionText, TextView footerText, LinearLayout bottomLayout, TextView headingText2, Input2View inputEight) {
        this.scrollRoot = scrollRoot;
        this.sectionOne = sectionOne;
        this.sectionTwo = sectionTwo;
        this.sectionThree = sectionThree;
        this.sectionFour = sectionFour;
        this.inputOne = inputOne;
        this.headingText = headingText;
        this.spinnerView = spinnerView;
        this.iconView = iconView;
        this.inputTwo = inputTwo;
        this.toggleSwitch = toggleSwitch;
        this.buttonGroupOne = buttonGroupOne;
        this.buttonGroupTwo = buttonGroupTwo;
        this.inputThree = inputThree;
        this.inputFour = inputFour;
        this.inputFive = inputFive;
        this.inputSix = inputSix;
        this.inputSeven = inputSeven;
        this.workSpinner = workSpinner;
        this.captionText = captionText;
        this.bottomLayout = bottomLayout;
        // footerText is taken from the footerText argument, the twenty-first parameter.
        this.footerText = footerText;
        this.inputEight = inputEight;
    }

    @Override
    public final View getView() {
        return scrollRoot;
    }

    /**
     * Binds the manual-work parameter layout (layout_manual_params), whose root is the ScrollView;
     * a missing view throws, as generated bindings do.
     */
    public static SettingsBinding bind(View rootView) {
        // Holds twenty-three ids, one for each constructor parameter after the root. The position
        // of each id fixes which cast and which parameter its view receives in the call below.
        int[] ids = {
            com.ixdenix.ags.R.id.section_one,
            com.ixdenix.ags.R.id.section_two,
            com.ixdenix.ags.R.id.section_three,
            com.ixdenix.ags.R.id.section_four,
            com.ixdenix.ags.R.id.input_one,
            com.ixdenix.ags.R.id.heading_text,
            com.ixdenix.ags.R.id.spinner_view,
            com.ixdenix.ags.R.id.icon_view,
            com.ixdenix.ags.R.id.input_two,
            com.ixdenix.ags.R.id.toggle_switch,
            com.ixdenix.ags.R.id.button_group_one,
            com.ixdenix.ags.R.id.button_group_two,
            com.ixdenix.ags.R.id.input_three,
            com.ixdenix.ags.R.id.input_four,
            com.ixdenix.ags.R.id.input_five,
            com.ixdenix.ags.R.id.input_six,
            com.ixdenix.ags.R.id.input_seven,
            com.ixdenix.ags.R.id.work_spinner,
            com.ixdenix.ags.R.id.caption_text,
            com.ixdenix.ags.R.id.footer_text,
            com.ixdenix.ags.R.id.bottom_layout,
            com.ixdenix.ags.R.id.heading_text2,
            com.ixdenix.ags.R.id.input_eight
        };
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            // findViewById searches rootView and all its descendants, so an id needs only to be
            // present somewhere inside this layout.
            views[i] = rootView.findViewById(ids[i]);
            // A null ends bind at once with the resource name of that id, and later ids are not
            // looked up. For example, a layout that lacks input_four fails at i = 13, and the
            // message names that id.
            if (views[i] == null) {
                String name = rootView.getResources().getResourceName(ids[i]);
                throw new NullPointerException("Missing required view with ID: ".concat(name));
            }
        }
        // Each cast must match the view's real class. A view found under the right id but of
        // another type throws ClassCastException here, after every lookup has already succeeded.
        return new SettingsBinding((ScrollView) rootView,
                (LinearLayout) views[0],
                (LinearLayout) views[1],
                (LinearLayout) views[2],
                (LinearLayout) views[3],
                (Input2View) views[4],
                (TextView) views[5],
                (SpinnerView) views[6],
                (ImageView) views[7],
                (Input2View) views[8],
                (SwitchCompat) views[9],
                (ButtonGroup) views[10],
                (ButtonGroup) views[11],
                (Input2View) views[12],
                (Input2View) views[13],
                (Input2View) views[14],
                (Input2View) views[15],
                (Input2View) views[16],
                (WorkParamSpinnerView) views[17],
                (TextView) views[18],
                (TextView) views[19],
                (LinearLayout) views[20],
                (TextView) views[21],
                (Input2View) views[22]);
    }
}
