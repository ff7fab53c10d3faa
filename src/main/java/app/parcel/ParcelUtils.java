/*
 * Static Parcel helpers: one checks that a parcel is fully read, one reads a Parcelable behind an
 * int presence flag, and one writes a binder that may be null.
 */
package app.parcel;

import android.os.BadParcelableException;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

import reflection.MathUtils;

public abstract class ParcelUtils {
  static {
    ParcelUtils.class.getClassLoader();
  }

  public static void enforceNoRemainingData(final Parcel parcel) {
    // dataAvail counts bytes after the read position; for example, 8 unread bytes throw, with the
    // size 8 in the message.
    int remaining = parcel.dataAvail();
    if (remaining > 0) {
      throw new BadParcelableException(MathUtils.withSize(remaining, "Parcel data not fully consumed, unread size: "));
    }
  }

  public static Parcelable readParcelable(final Parcel parcel,
                                          final Parcelable.Creator<?> creator) {
    boolean isNull =
        parcel.readInt() == 0; // Indicate the presence (!=0) or absence (=0) of the parcelable.
    // Any non-zero flag, including a negative one, makes the creator read the object.
    return isNull ? null : (Parcelable) creator.createFromParcel(parcel);
  }

  public static void writeNullableBinder(Parcel out, IInterface binder) {
    if (binder == null) {
      // Writing a null binder lets the reader's readStrongBinder return null.
      out.writeStrongBinder(null);
    } else {
      out.writeStrongBinder(binder.asBinder());
    }
  }
}
