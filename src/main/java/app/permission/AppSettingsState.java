/*
 * Holds the title, button texts, message, request code, theme and flags of an app-settings dialog
 * as an immutable Parcelable. writeToParcel stores these values in a Parcel, and the Parcel
 * constructor rebuilds them. CREATOR is the object the platform uses to rebuild instances.
 */
package app.permission;

import android.os.Parcel;
import android.os.Parcelable;

import pub.devrel.easypermissions.AppSettingsDialogHolderActivity;

public final class AppSettingsState implements Parcelable {
    public static final Parcelable.Creator<AppSettingsState> CREATOR = (Parcelable.Creator) new app.parcel2.ParcelCreator(15);
    public final int flags;
    public final String message;
    public final String negativeText;
    public final int requestCode;
    public final String positiveText;
    public final String title;
    public final int theme;

    /**
     * This constructor always sets theme to -1 and flags to 0, and it does not store the activity
     * argument.
     */
    public AppSettingsState(AppSettingsDialogHolderActivity appSettingsDialogHolderActivity, String str, String str2, String str3, String str4, int i) {
        this.theme = -1;
        this.title = str;
        this.positiveText = str2;
        this.negativeText = str3;
        this.message = str4;
        this.requestCode = i;
        this.flags = 0;
    }

    @Override // android.os.Parcelable
    public final int describeContents() {
        return 0;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int i) {
        // The write order must match the reading constructor exactly: theme, then the four
        // strings, then request code and flags. If either side is reordered, values land in the
        // wrong fields with no error.
        parcel.writeInt(this.theme);
        parcel.writeString(this.title);
        parcel.writeString(this.positiveText);
        parcel.writeString(this.negativeText);
        parcel.writeString(this.message);
        parcel.writeInt(this.requestCode);
        parcel.writeInt(this.flags);
    }

    public AppSettingsState(Parcel parcel) {
        this.theme = parcel.readInt();
        this.title = parcel.readString();
        this.positiveText = parcel.readString();
        this.negativeText = parcel.readString();
        this.message = parcel.readString();
        this.requestCode = parcel.readInt();
        this.flags = parcel.readInt();
    }
}
