/*
 * AppDialog creates one AlertViews per dialog and calls install from its onCreate, so the content
 * fields, listView, adapter and buttons must all be set before the dialog is first created.
 * install stacks the parts in a vertical LinearLayout: the title row or custom title, message,
 * list, custom view, then a right-aligned button row. A part is added only when its input is set.
 * The buttons call their listener and then dismiss the dialog.
 */
package callbacks;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdenix.ags.R;

/**
 * Lays out an alert dialog: title (or a custom title view) with its icon, message, item list,
 * custom view and the positive/negative buttons. The views exist once [install] ran.
 */
public final class AlertViews {
    private final Context context;
    public final AppDialog dialog;

    public View customTitleView;
    public CharSequence title;
    public TextView titleView;
    public Drawable icon;
    public ImageView iconView;
    public CharSequence message;
    public TextView messageView;

    /** The list layout (a ListView at its root) and the item layouts for plain and single-choice lists. */
    public final int listLayout = R.layout.alert_dialog_list;
    public final int listItemLayout = android.R.layout.simple_list_item_1;
    public final int singleChoiceItemLayout = android.R.layout.simple_list_item_single_choice;
    public ListAdapter adapter;
    public int checkedItem = -1;
    public ListView listView;

    public View customView;
    public boolean customViewSpacing = true;

    private CharSequence positiveText;
    private DialogInterface.OnClickListener positiveListener;
    private CharSequence negativeText;
    private DialogInterface.OnClickListener negativeListener;

    public AlertViews(Context context, AppDialog dialog) {
        this.context = context;
        this.dialog = dialog;
    }

    /** Sets button [which] (-1 positive, -2 negative); a click tells [listener] and dismisses. */
    public void setButton(int which, CharSequence text, DialogInterface.OnClickListener listener) {
        // Setting a button again replaces its text and listener; a null text leaves that button
        // out of the layout.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            positiveText = text;
            positiveListener = listener;
        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
            negativeText = text;
            negativeListener = listener;
        } else {
            throw new IllegalArgumentException("Button does not exist");
        }
    }

    /** Builds the dialog's content from what was set. */
    public View install() {
        // The outer padding is 20 dp at the top and sides and 8 dp at the bottom, above the
        // buttons.
        int pad = dp(20);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, dp(8));

        if (customTitleView != null) {
            root.addView(customTitleView);
        } else if (title != null || icon != null) {
            LinearLayout titleRow = new LinearLayout(context);
            titleRow.setOrientation(LinearLayout.HORIZONTAL);
            titleRow.setGravity(Gravity.CENTER_VERTICAL);
            iconView = new ImageView(context);
            // With a title but no icon, the icon view is GONE, so the title starts at the row's
            // left edge.
            iconView.setVisibility(icon != null ? View.VISIBLE : View.GONE);
            iconView.setImageDrawable(icon);
            titleRow.addView(iconView, new LinearLayout.LayoutParams(dp(32), dp(32)));
            titleView = new TextView(context);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            titleView.setText(title);
            titleRow.addView(titleView);
            root.addView(titleRow);
        }
        if (message != null) {
            messageView = new TextView(context);
            messageView.setText(message);
            messageView.setPadding(0, dp(12), 0, dp(12));
            root.addView(messageView);
        }
        // install does not create the ListView; the caller must supply it. The list gets height 0
        // with weight 1, so it takes the height left over by the other parts.
        if (listView != null) {
            if (adapter != null) listView.setAdapter(adapter);
            // -1 means no checked item; 3, for example, checks row 3 and scrolls the list to it.
            if (checkedItem > -1) {
                listView.setItemChecked(checkedItem, true);
                listView.setSelection(checkedItem);
            }
            root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        }
        if (customView != null) {
            // A view can have only one parent, and addView throws if it already has one, so the
            // view is first removed from any earlier parent.
            if (customView.getParent() instanceof ViewGroup) {
                ((ViewGroup) customView.getParent()).removeView(customView);
            }
            // When true, this replaces all four of the custom view's paddings with 0, 8, 0 and 8
            // dp; set customViewSpacing to false to keep the view's own padding.
            if (customViewSpacing) customView.setPadding(0, dp(8), 0, dp(8));
            root.addView(customView);
        }
        if (positiveText != null || negativeText != null) {
            LinearLayout buttons = new LinearLayout(context);
            buttons.setOrientation(LinearLayout.HORIZONTAL);
            buttons.setGravity(Gravity.END);
            // Negative is added before positive, so with END gravity the positive button ends up
            // rightmost.
            if (negativeText != null) {
                buttons.addView(button(negativeText, DialogInterface.BUTTON_NEGATIVE, negativeListener));
            }
            if (positiveText != null) {
                buttons.addView(button(positiveText, DialogInterface.BUTTON_POSITIVE, positiveListener));
            }
            root.addView(buttons);
        }
        return root;
    }

    private Button button(CharSequence text, int which, DialogInterface.OnClickListener listener) {
        Button button = new Button(context);
        // The ids are the platform's own alert button ids: button1 for positive, button2 for
        // negative.
        button.setId(which == DialogInterface.BUTTON_POSITIVE ? android.R.id.button1 : android.R.id.button2);
        button.setText(text);
        button.setOnClickListener(v -> {
            // A button with no listener still dismisses the dialog.
            if (listener != null) listener.onClick(dialog, which);
            dialog.dismiss();
        });
        return button;
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: at density 2.0, dp(20) is 40 px, and at 1.5, dp(8) is 12
        // px.
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }
}
