// Reaches ActionMenuView's package-private menu callbacks for the app's copy of its menu-builder
// callback (app.ui.adapter.DispatchAdapter). AppCompat keeps both fields package-private, so this
// class sits in AppCompat's package; it adds no behaviour of its own.
package androidx.appcompat.widget;

import androidx.appcompat.view.menu.MenuBuilder;

public final class ActionMenuViewInternals {
    private ActionMenuViewInternals() {
    }

    /** The menu-builder callback set through setMenuCallbacks, or null. */
    public static MenuBuilder.Callback menuBuilderCallback(ActionMenuView view) {
        return view.mMenuBuilderCallback;
    }

    /** The item click listener set through setOnMenuItemClickListener, or null. */
    public static ActionMenuView.OnMenuItemClickListener onMenuItemClickListener(ActionMenuView view) {
        return view.mOnMenuItemClickListener;
    }
}
