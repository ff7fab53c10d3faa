// Reaches SideSheetBehavior's package-private drag helper and state setter for the app's copy of
// its settle task (app.callbacks.AuthRetryTask's last branch). Material keeps both package-private,
// so this class sits in Material's package; the sheet's view reference (for the settle poster,
// app.action.SheetAnimationHelper) is private and is read through reflection. It adds no behaviour
// of its own.
package com.google.android.material.sidesheet;

import androidx.customview.widget.ViewDragHelper;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

public final class SideSheetInternals {
    private SideSheetInternals() {
    }

    public static ViewDragHelper dragHelper(SideSheetBehavior<?> behavior) {
        return behavior.getViewDragHelper();
    }

    public static void setStateInternal(SideSheetBehavior<?> behavior, int state) {
        behavior.setStateInternal(state);
    }

    public static WeakReference<?> viewRef(SideSheetBehavior<?> behavior) {
        try {
            Field field = SideSheetBehavior.class.getDeclaredField("viewRef");
            field.setAccessible(true);
            return (WeakReference<?>) field.get(behavior);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
