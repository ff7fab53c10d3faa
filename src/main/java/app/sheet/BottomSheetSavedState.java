/*
 * Saved state for a BottomSheetBehavior. One constructor takes a snapshot of the behavior's state,
 * peek height and three flags on top of the parent saved state. writeToParcel stores these after
 * the superclass data, and the Parcel constructor reads them back in the same order.
 */
package app.sheet;

import app.adapter.VersionRequirementBuilder;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.AbsSavedState;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.state2.AbsSavedState2;

public final class BottomSheetSavedState extends AbsSavedState2 {
    public static final Parcelable.Creator<BottomSheetSavedState> CREATOR = new VersionRequirementBuilder(7);

    public final int state;
    public final int peekHeight;
    public final boolean hideable;
    public final boolean skipCollapsed;
    public final boolean fitToContents;

    public BottomSheetSavedState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        this.state = parcel.readInt();
        this.peekHeight = parcel.readInt();
        // Booleans travel as ints, and only 1 reads back as true; any other value reads as false.
        this.hideable = parcel.readInt() == 1;
        this.skipCollapsed = parcel.readInt() == 1;
        this.fitToContents = parcel.readInt() == 1;
    }

    @Override // app.state2.AbsSavedState2
    public final void writeToParcel(Parcel parcel, int i) {
        // The superclass data is written first because the Parcel constructor's super call reads
        // it before these fields.
        super.writeToParcel(parcel, i);
        // Keep this order on both sides: state, peek height, hideable, skipCollapsed,
        // fitToContents.
        parcel.writeInt(this.state);
        parcel.writeInt(this.peekHeight);
        parcel.writeInt(this.hideable ? 1 : 0);
        parcel.writeInt(this.skipCollapsed ? 1 : 0);
        parcel.writeInt(this.fitToContents ? 1 : 0);
    }

    public BottomSheetSavedState(AbsSavedState absSavedState, BottomSheetBehavior bottomSheetBehavior) {
        super(absSavedState);
        this.state = bottomSheetBehavior.getState();
        this.peekHeight = bottomSheetBehavior.getPeekHeight();
        this.hideable = bottomSheetBehavior.isHideable();
        this.skipCollapsed = bottomSheetBehavior.getSkipCollapsed();
        this.fitToContents = bottomSheetBehavior.isFitToContents();
    }
}
