package parcel;

import app.parcel.AbstractSafeParcelable;

/**
 * Base of the small "safe parcel" value classes (keys, results); the same contract as
 * AbstractSafeParcelable.
 */
public abstract class ParcelableBase extends AbstractSafeParcelable {
}
