// Reaches SideSheetBehavior's package-private drag helper and state setter for the app's copy of
// its settle task (app.callbacks.AuthRetryTask's last branch). Material keeps both package-private,
// so this class sits in Material's package; it adds no behaviour of its own.
package com.google.android.material.sidesheet;

import androidx.customview.widget.ViewDragHelper;

public final class SideSheetInternals {
    private SideSheetInternals() {
    }

    public static ViewDragHelper dragHelper(SideSheetBehavior<?> behavior) {
        return behavior.getViewDragHelper();
    }

    public static void setStateInternal(SideSheetBehavior<?> behavior, int state) {
        behavior.setStateInternal(state);
    }
}
