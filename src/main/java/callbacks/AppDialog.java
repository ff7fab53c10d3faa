package callbacks;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;

import androidx.appcompat.app.AppCompatDialog;

/** An alert dialog whose content [views] lays out when the dialog is created. */
public class AppDialog extends AppCompatDialog {
    public final AlertViews views;

    public AppDialog(Context context, int themeResId) {
        super(context, getThemeResId(context, themeResId));
        views = new AlertViews(getContext(), this);
    }

    /**
     * [themeResId] when it names a theme (a resource id has a package byte), else the theme's
     * alertDialogTheme attribute.
     */
    public static int getThemeResId(Context context, int themeResId) {
        if (((themeResId >>> 24) & 0xFF) >= 1) {
            return themeResId;
        }
        TypedValue outValue = new TypedValue();
        context.getTheme().resolveAttribute(androidx.appcompat.R.attr.alertDialogTheme, outValue, true);
        return outValue.resourceId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(views.install());
    }
}
