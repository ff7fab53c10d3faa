// Stands in for the package-private constructor of Play services' GoogleSignInAccount, which the
// app's merged parcel creator (app.map.options.TypedParcelCreator, kind 6) calls with the fields it
// read from a parcel, as the creator did when it lived in this package.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

import java.util.List;

public final class SignInAccounts {

    private SignInAccounts() {
    }

    /** A sign-in account from its parcel fields, in the order of their ids 1 to 12. */
    public static GoogleSignInAccount create(int version, String id, String idToken, String email,
            String displayName, Uri photoUrl, String serverAuthCode, long expirationTimeSecs,
            String obfuscatedIdentifier, List scopes, String givenName, String familyName) {
        return new GoogleSignInAccount(version, id, idToken, email, displayName, photoUrl, serverAuthCode,
                expirationTimeSecs, obfuscatedIdentifier, scopes, givenName, familyName);
    }
}
