package app.service.client;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/**
 * View binding shared by several small layouts: a root and five child views, looked up by the
 * caller and passed in layout order, with the layout told apart by kind. Each kind names its
 * five views (the fields that do not belong to the binding's kind are null):
 * <ul>
 * <li>1 work-management menu: blockItem, backButton, deviceItem, flightItem, teamItem</li>
 * <li>2 settings switches: switchFirst, switchSecond, switchThird, labelFirst, labelSecond</li>
 * <li>3 change password: confirmButton, cancelButton, oldPasswordInput, newPasswordInput,
 * confirmPasswordInput</li>
 * <li>4 change phone: codeText, sendCodeButton, spinner, changeButton, phoneText</li>
 * <li>5 value input: valueEdit, message, decreaseButton, increaseButton, title</li>
 * <li>6 log file row: firstActionIcon, nameView, checkBox, secondActionIcon, thirdActionIcon</li>
 * <li>7 expandable billing row: modeLayout, primaryContainer, secondaryContainer, paymentBlock,
 * paymentItems</li>
 * <li>8 number editor (see bind): valueEdit, rangeText, minusButton, plusButton, titleText</li>
 * </ul>
 */
public final class AppLogItemBinding implements ViewBinding {

    public final View root;
    public final int kind;

    // kind 1
    public final View blockItem;
    public final View backButton;
    public final View deviceItem;
    public final View flightItem;
    public final View teamItem;
    // kind 2
    public final View switchFirst;
    public final View switchSecond;
    public final View switchThird;
    public final View labelFirst;
    public final View labelSecond;
    // kind 3
    public final View confirmButton;
    public final View cancelButton;
    public final EditText oldPasswordInput;
    public final EditText newPasswordInput;
    public final EditText confirmPasswordInput;
    // kind 4
    public final View codeText;
    public final View sendCodeButton;
    public final View spinner;
    public final View changeButton;
    public final View phoneText;
    // kinds 5 and 8
    public final EditText valueEdit;
    public final TextView message;
    public final View decreaseButton;
    public final View increaseButton;
    public final TextView title;
    public final TextView rangeText;
    public final View minusButton;
    public final View plusButton;
    public final TextView titleText;
    // kind 6
    public final View firstActionIcon;
    public final TextView nameView;
    public final CheckBox checkBox;
    public final View secondActionIcon;
    public final View thirdActionIcon;
    // kind 7
    public final View modeLayout;
    public final View primaryContainer;
    public final View secondaryContainer;
    public final View paymentBlock;
    public final View paymentItems;

    public AppLogItemBinding(View root, View a, View b, View c, View d, View e, int kind) {
        this.root = root;
        this.kind = kind;
        blockItem = kind == 1 ? a : null;
        backButton = kind == 1 ? b : null;
        deviceItem = kind == 1 ? c : null;
        flightItem = kind == 1 ? d : null;
        teamItem = kind == 1 ? e : null;

        switchFirst = kind == 2 ? a : null;
        switchSecond = kind == 2 ? b : null;
        switchThird = kind == 2 ? c : null;
        labelFirst = kind == 2 ? d : null;
        labelSecond = kind == 2 ? e : null;

        confirmButton = kind == 3 ? a : null;
        cancelButton = kind == 3 ? b : null;
        oldPasswordInput = kind == 3 ? (EditText) c : null;
        newPasswordInput = kind == 3 ? (EditText) d : null;
        confirmPasswordInput = kind == 3 ? (EditText) e : null;

        codeText = kind == 4 ? a : null;
        sendCodeButton = kind == 4 ? b : null;
        spinner = kind == 4 ? c : null;
        changeButton = kind == 4 ? d : null;
        phoneText = kind == 4 ? e : null;

        valueEdit = kind == 5 || kind == 8 ? (EditText) a : null;
        message = kind == 5 ? (TextView) b : null;
        decreaseButton = kind == 5 ? c : null;
        increaseButton = kind == 5 ? d : null;
        title = kind == 5 ? (TextView) e : null;
        rangeText = kind == 8 ? (TextView) b : null;
        minusButton = kind == 8 ? c : null;
        plusButton = kind == 8 ? d : null;
        titleText = kind == 8 ? (TextView) e : null;

        firstActionIcon = kind == 6 ? a : null;
        nameView = kind == 6 ? (TextView) b : null;
        checkBox = kind == 6 ? (CheckBox) c : null;
        secondActionIcon = kind == 6 ? d : null;
        thirdActionIcon = kind == 6 ? e : null;

        modeLayout = kind == 7 ? a : null;
        primaryContainer = kind == 7 ? b : null;
        secondaryContainer = kind == 7 ? c : null;
        paymentBlock = kind == 7 ? d : null;
        paymentItems = kind == 7 ? e : null;
    }

    @Override
    public View getRoot() {
        return root;
    }

    /**
     * Binds the number editor layout (kind 8): its children with the ids value_edit, range_text,
     * minusButton, plusButton (the ids NumberEditorView tells its buttons apart by) and
     * title_text. A missing one throws NullPointerException naming it.
     */
    public static AppLogItemBinding bind(View view) {
        return new AppLogItemBinding(view, find(view, "value_edit"), find(view, "range_text"),
                find(view, "minusButton"), find(view, "plusButton"), find(view, "title_text"), 8);
    }

    private static View find(View root, String idName) {
        int id = root.getResources().getIdentifier(idName, "id", root.getContext().getPackageName());
        View child = id == 0 ? null : root.findViewById(id);
        if (child == null) {
            throw new NullPointerException("Missing required view with ID: " + idName);
        }
        return child;
    }
}
