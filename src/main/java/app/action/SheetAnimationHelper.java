/*
 * Multi-mode object whose fields take a different meaning for each mode set by its constructor.
 * Mode 0 is a builder from create that builds a mode 1 instance holding the builder, a features
 * array, an auto-resolve flag and a value. Mode 2 holds a value, Spanned text, a flag and a Thunk.
 * Modes 3 and 4 wrap a bottom or side sheet behavior and own a settle task that postSettle posts
 * onto the sheet's view.
 */
package app.action;

import app.adapter.ConnectTask;
import app.callbacks.AuthRetryTask;
import app.functions.Thunk;
import app.service.client.Preconditions;
import app.ui.InputContentUtils;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.sidesheet.SideSheetBehavior;

import java.util.WeakHashMap;

public final class SheetAnimationHelper
{
    /**
     * 0 builder, 1 built, 2 text, 3 bottom sheet, 4 side sheet.
     */
    public final int mode;
    /**
     * Holds the value in modes 1 and 2, and the latest inset passed to postSettle in modes 3 and
     * 4.
     */
    public int lastValue;
    public Object payload;
    public boolean posted;
    public Object owner;

    public SheetAnimationHelper()
    {
        mode = 0;
    }

    public SheetAnimationHelper( SheetAnimationHelper builder, com.google.android.gms.common.Feature[] features, boolean autoResolve, int value )
    {
        mode = 1;
        payload = builder;
        owner = features;
        // The flag is kept only when features are given; with null features and true it becomes
        // false.
        posted = features != null ? autoResolve : false;
        lastValue = value;
    }

    public SheetAnimationHelper( int value, android.text.Spanned text, boolean flag, Thunk thunk )
    {
        mode = 2;
        lastValue = value;
        payload = text;
        posted = flag;
        owner = thunk;
    }

    public SheetAnimationHelper( SideSheetBehavior behavior )
    {
        mode = 4;
        owner = behavior;
        // The task is created once with a reference to this helper and reused for every post.
        payload = new AuthRetryTask( 23, this );
    }

    public SheetAnimationHelper( BottomSheetBehavior behavior )
    {
        mode = 3;
        owner = behavior;
        payload = new ConnectTask( 25, this );
    }

    /**
     * The builder starts with the auto-resolve flag true and value 0. payload must be set before
     * build, and owner is read as the features array.
     */
    public static SheetAnimationHelper create()
    {
        SheetAnimationHelper builder = new SheetAnimationHelper();
        builder.posted = true;
        builder.lastValue = 0;
        return builder;
    }

    public SheetAnimationHelper build()
    {
        // A null payload fails with this message, and a payload that is not a RemoteCall throws
        // ClassCastException.
        Preconditions.checkArgumentWithMessage( "execute parameter required", (com.google.android.gms.common.api.internal.RemoteCall) payload != null );
        return new SheetAnimationHelper( this, (com.google.android.gms.common.Feature[]) owner, posted, lastValue );
    }

    /**
     * Meant for modes 3 and 4 only; every other mode falls to the side sheet branch.
     */
    public void postSettle( int whichInset )
    {
        switch ( this.mode )
        {
            case 3: {
                BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) this.owner;
                java.lang.ref.Reference reference = com.google.android.material.bottomsheet.BottomSheetInternals.viewRef(bottomSheetBehavior);
                // Does nothing when the sheet has no view or its weak reference has been cleared.
                if (reference != null && reference.get() != null) {
                    // The value is stored even while a post is pending. Repeated calls before the
                    // task runs therefore overwrite it instead of posting again.
                    this.lastValue = whichInset;
                    if (!this.posted) {
                        View view = (View) com.google.android.material.bottomsheet.BottomSheetInternals.viewRef(bottomSheetBehavior).get();
                        ConnectTask settleTask = (ConnectTask) this.payload;
                        WeakHashMap viewMap = InputContentUtils.viewMap;
                        // postOnAnimation runs the task on the view's next animation frame.
                        view.postOnAnimation(settleTask);
                        this.posted = true;
                    }
                }
                break;
            }
            // Any mode other than 3 lands here, so owner must be a SideSheetBehavior.
            default: {
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) this.owner;
                java.lang.ref.Reference reference2 = com.google.android.material.sidesheet.SideSheetInternals.viewRef(sideSheetBehavior);
                if (reference2 != null && reference2.get() != null) {
                    this.lastValue = whichInset;
                    if (!this.posted) {
                        View view = (View) com.google.android.material.sidesheet.SideSheetInternals.viewRef(sideSheetBehavior).get();
                        AuthRetryTask settleTask = (AuthRetryTask) this.payload;
                        WeakHashMap viewMap = InputContentUtils.viewMap;
                        view.postOnAnimation(settleTask);
                        this.posted = true;
                    }
                }
                break;
            }
        }
    }
}
