package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixdenix.ags.R;

import views.ViewFinder;

/**
 * A row or popup binding that plays several roles, chosen by the constructor's kind:
 * <ul>
 * <li>kind 3: the button row of an input popup (root, divider, cancelButton, confirmButton);</li>
 * <li>kind 4: an input popup (root, cancelButton, confirmButton, inputField, messageView);</li>
 * <li>kind 9: a health warning row (items, extra, store; also primary, secondary, tertiary in
 *     order);</li>
 * <li>kind 10: a health row (container, iconView, nameView);</li>
 * <li>kind 11: a calibration text row (controlView, description as primary, title as
 *     secondary);</li>
 * <li>kind 12: a dual-button row (buttonGroup, title, toggle);</li>
 * <li>kind 13: a log file row (infoView, firstActionIcon, secondActionIcon);</li>
 * <li>kind 14: a button-group row (buttons as tertiary, button group as primary and
 *     contentView, title as secondary);</li>
 * <li>kind 15: a two-switch row (title layout, switch as contentView, child view);</li>
 * <li>kind 16: a switch row (subtitle as tertiary, title as primary, switch as secondary and
 *     toggle).</li>
 * </ul>
 * primary, secondary and tertiary are the views the list items fill; the other fields name the
 * same views the way the row holders use them. Fields that hold different kinds of objects by
 * role are typed Object; callers cast them.
 */
public final class CalibrationBinding {
    public final int kind;

    /** The root view of the row or popup. */
    public final View root;

    public Object primary;
    public Object secondary;
    public Object tertiary;

    public Object contentView;
    public Object toggle;
    public Object buttonGroup;
    public Object controlView;
    public Object divider;
    public Object infoView;
    public Object firstActionIcon;
    public Object secondActionIcon;
    public Object iconView;
    public Object nameView;
    public Object inputField;
    public Object messageView;
    /** The root again, for holders that name it so. */
    public Object rootLayout;
    /** Kind 9: the warning text, the handling text and the state text. */
    public Object items;
    public Object extra;
    public Object store;

    public View cancelButton;
    public View confirmButton;

    public CalibrationBinding(View root, Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.root = root;
        this.rootLayout = root;
        // Position order unless the role says otherwise below.
        this.primary = first;
        this.secondary = second;
        this.tertiary = third;
        switch (kind) {
            case 3:
                divider = first;
                cancelButton = (View) second;
                confirmButton = (View) third;
                break;
            case 9:
                items = first;
                extra = second;
                store = third;
                break;
            case 10:
                contentView = first;
                iconView = second;
                nameView = third;
                break;
            case 11:
                controlView = first;
                primary = second;
                secondary = third;
                tertiary = first;
                break;
            case 12:
                buttonGroup = first;
                contentView = second;
                toggle = third;
                break;
            case 13:
                infoView = first;
                firstActionIcon = second;
                secondActionIcon = third;
                break;
            case 14:
                contentView = second;
                primary = second;
                secondary = third;
                tertiary = first;
                break;
            case 15:
                contentView = second;
                toggle = second;
                break;
            case 16:
                primary = second;
                secondary = third;
                tertiary = first;
                toggle = third;
                break;
            default:
                break;
        }
    }

    /** Kind 4: an input popup with its buttons, input field and message. */
    public CalibrationBinding(View root, Object cancelButton, Object confirmButton, Object inputField,
                              Object messageView, int kind) {
        this.kind = kind;
        this.root = root;
        this.rootLayout = root;
        this.cancelButton = (View) cancelButton;
        this.confirmButton = (View) confirmButton;
        this.inputField = inputField;
        this.messageView = messageView;
        this.primary = inputField;
        this.secondary = messageView;
    }

    // Kind 17: a member list screen (content the included refresh list, label the title, action
    // the add button); kind 18: that refresh list (content the list, label the empty image, action
    // the refresh layout, which is also its root).
    public Object content;
    public Object label;
    public Object action;

    /** Inflates the member list screen (layout fragment_member_list), not attached to the parent. */
    public static CalibrationBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.fragment_member_list, parent, false);
        int id = R.id.inner;
        View innerRoot = ViewFinder.findChildViewById(root, id);
        if (innerRoot != null) {
            id = R.id.list;
            View list = ViewFinder.findChildViewById(innerRoot, id);
            if (list != null) {
                id = R.id.emptyImage;
                View emptyImage = ViewFinder.findChildViewById(innerRoot, id);
                if (emptyImage != null) {
                    id = R.id.title;
                    View title = ViewFinder.findChildViewById(root, id);
                    if (title != null) {
                        id = R.id.fab;
                        View fab = ViewFinder.findChildViewById(root, id);
                        if (fab != null) {
                            CalibrationBinding inner = new CalibrationBinding(innerRoot, list, emptyImage, innerRoot, 18);
                            inner.content = list;
                            inner.label = emptyImage;
                            inner.action = innerRoot;
                            CalibrationBinding screen = new CalibrationBinding(root, inner, title, fab, 17);
                            screen.content = inner;
                            screen.label = title;
                            screen.action = fab;
                            return screen;
                        }
                    }
                }
            }
        }
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Kind 19: the power check page (CheckPowerFragment): its sample list, its action button and
    // the motor status line.
    public androidx.recyclerview.widget.RecyclerView recyclerView;
    public View actionButton;
    public android.widget.TextView statusText;

    /** Inflates the power check page (layout fragment_check_power). */
    public static CalibrationBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_check_power, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        int id = R.id.recyclerView;
        View list = ViewFinder.findChildViewById(root, id);
        if (list != null) {
            id = R.id.actionButton;
            View button = ViewFinder.findChildViewById(root, id);
            if (button != null) {
                id = R.id.statusText;
                View status = ViewFinder.findChildViewById(root, id);
                if (status != null) {
                    CalibrationBinding page = new CalibrationBinding(root, list, button, status, 19);
                    page.recyclerView = (androidx.recyclerview.widget.RecyclerView) list;
                    page.actionButton = button;
                    page.statusText = (android.widget.TextView) status;
                    return page;
                }
            }
        }
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Kind 20: the refresh list included by the block management and device manage screens
    // (layout layout_refresh_list): the list, its empty view and the refresh layout, its root.
    public com.ixdenix.api.widget.ClickableRecyclerView recycler;
    public View addButton;
    public com.scwang.smartrefresh.layout.SmartRefreshLayout refreshLayout;

    /** Binds an included layout_refresh_list whose root is {@code rootView}. */
    public static CalibrationBinding bind(View rootView) {
        int id = R.id.list;
        View list = ViewFinder.findChildViewById(rootView, id);
        if (list != null) {
            id = R.id.emptyImage;
            View emptyImage = ViewFinder.findChildViewById(rootView, id);
            if (emptyImage != null) {
                CalibrationBinding binding = new CalibrationBinding(rootView, list, emptyImage, rootView, 20);
                binding.recycler = (com.ixdenix.api.widget.ClickableRecyclerView) list;
                binding.addButton = emptyImage;
                binding.refreshLayout = (com.scwang.smartrefresh.layout.SmartRefreshLayout) rootView;
                binding.content = list;
                binding.label = emptyImage;
                binding.action = rootView;
                return binding;
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
