// Stands in for the package-private constructors of Play services' Scope and Status, which the app's
// merged parcel creator (app.map.options.TypedParcelCreator, kinds 7 and 8) calls with the fields it
// read from a parcel, as the creator did when it lived in this package.
package com.google.android.gms.common.api;

import android.app.PendingIntent;

import com.google.android.gms.common.ConnectionResult;

public final class ApiValues {

    private ApiValues() {
    }

    /** A scope of the given parcel version. */
    public static Scope newScope(int version, String value) {
        return new Scope(version, value);
    }

    /**
     * A status from its parcel fields. The served Status keeps no version of its own (it writes a
     * fixed one), so the version read is not kept.
     */
    public static Status newStatus(int version, int statusCode, String statusMessage,
            PendingIntent resolution, ConnectionResult connectionResult) {
        return new Status(statusCode, statusMessage, resolution, connectionResult);
    }
}
