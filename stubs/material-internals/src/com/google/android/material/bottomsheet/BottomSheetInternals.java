// Reaches BottomSheetBehavior's package-private view reference, drag helper and state setter for
// the app's copy of its settle poster and settle task (app.action.SheetAnimationHelper mode 3,
// app.adapter.ConnectTask kind 25). Material keeps them package-private, so this class sits in
// Material's package; it adds no behaviour of its own.
package com.google.android.material.bottomsheet;

import androidx.customview.widget.ViewDragHelper;
import java.lang.ref.WeakReference;

public final class BottomSheetInternals {
    private BottomSheetInternals() {
    }

    public static WeakReference<?> viewRef(BottomSheetBehavior<?> behavior) {
        return behavior.viewRef;
    }

    public static ViewDragHelper dragHelper(BottomSheetBehavior<?> behavior) {
        return behavior.viewDragHelper;
    }

    public static void setStateInternal(BottomSheetBehavior<?> behavior, int state) {
        behavior.setStateInternal(state);
    }
}
