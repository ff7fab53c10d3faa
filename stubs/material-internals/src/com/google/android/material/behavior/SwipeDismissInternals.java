// Reaches SwipeDismissBehavior's package-private swipe direction for the app's copy of its dismiss
// accessibility action (app.ui.adapter.DispatchAdapter). Material keeps the field package-private,
// so this class sits in Material's package; it adds no behaviour of its own.
package com.google.android.material.behavior;

public final class SwipeDismissInternals {
    private SwipeDismissInternals() {
    }

    /** The direction set through setSwipeDirection (SWIPE_DIRECTION_*). */
    public static int swipeDirection(SwipeDismissBehavior<?> behavior) {
        return behavior.swipeDirection;
    }
}
