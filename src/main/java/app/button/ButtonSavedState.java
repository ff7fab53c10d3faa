/*
 * Saved view state that carries a checked flag. writeToParcel appends it as the int 1 or 0 after
 * the superclass state, and the Parcel constructor reads it back in that same order, so the two
 * must change together.
 */
package app.button;

import app.adapter.VersionRequirementBuilder;
import app.state2.AbsSavedState2;

import android.os.Parcel;
import android.os.Parcelable;

public final class ButtonSavedState extends AbsSavedState2 {
    public static final Parcelable.Creator<ButtonSavedState> CREATOR = new VersionRequirementBuilder(8);
    public boolean checked;

    public ButtonSavedState(Parcel in, ClassLoader loader) {
        super(in, loader);
        loader = loader == null ? ButtonSavedState.class.getClassLoader() : loader;
        this.checked = in.readInt() == 1;
    }

    @Override // app.state2.AbsSavedState2, android.os.Parcelable
    public final void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeInt(this.checked ? 1 : 0);
    }

    public ButtonSavedState(Parcelable superState) {
        super(superState);
    }
}
