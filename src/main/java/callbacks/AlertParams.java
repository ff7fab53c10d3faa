package callbacks;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

/**
 * What an alert dialog is built from (see app.core.ClientHelper#create): texts, icon, buttons and
 * their listeners, an optional item list or custom view, and whether it can be cancelled.
 */
public final class AlertParams {
    public final Context context;
    public final LayoutInflater inflater;

    public View customTitleView;
    public CharSequence title;
    public Drawable icon;
    public CharSequence message;

    public CharSequence positiveButtonText;
    public DialogInterface.OnClickListener positiveButtonListener;
    public CharSequence negativeButtonText;
    public DialogInterface.OnClickListener negativeButtonListener;

    /** The items' adapter; a list is shown only when it is set. */
    public Object adapter;
    public boolean singleChoice;
    public int checkedItem = -1;
    public DialogInterface.OnClickListener onClickListener;

    public View customView;
    public boolean cancelable = true;
    public DialogInterface.OnKeyListener onKeyListener;

    public AlertParams(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }
}
