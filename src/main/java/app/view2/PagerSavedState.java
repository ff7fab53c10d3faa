/*
 * Saved pager state that stores a position and nested adapter state on top of the parent's state,
 * written and read in the same order.
 */
package app.view2;

import app.adapter.VersionRequirementBuilder;
import app.state2.AbsSavedState2;

import android.os.Parcel;
import android.os.Parcelable;

public final class PagerSavedState
		extends AbsSavedState2 {
	public static final Parcelable.Creator<PagerSavedState> CREATOR
			= new VersionRequirementBuilder(4);

	public Parcelable adapterState;
	public int position;

	public PagerSavedState(Parcelable superState) {
		super(superState);
	}

	public PagerSavedState(Parcel in, ClassLoader loader) {
		super(in, loader);
		// Falls back to this class's loader so the nested adapterState can still be read when no
		// loader is given.
		if (loader == null) loader = PagerSavedState.class.getClassLoader();
		position = in.readInt();
		adapterState = in.readParcelable(loader);
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		super.writeToParcel(out, flags);
		// Order must mirror the parcel constructor: position as an int first, then adapterState.
		out.writeInt(position);
		out.writeParcelable(adapterState, flags);
	}

	@Override
	public String toString() {
		return "FragmentPager.SavedState{"
				+ Integer.toHexString(System.identityHashCode(this))
				+ " position=" + position + "}";
	}
}
