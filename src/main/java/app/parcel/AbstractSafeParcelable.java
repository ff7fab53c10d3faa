package app.parcel;

import android.os.Parcelable;

/**
 * Base of the parcelables written in the "safe parcel" layout (an object header, then fields tagged
 * with their ids). Subclasses write themselves in writeToParcel and read back through their CREATOR.
 */
public abstract class AbstractSafeParcelable implements Parcelable {

    @Override
    public final int describeContents() {
        return 0;
    }
}
