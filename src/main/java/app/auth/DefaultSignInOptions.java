/*
 * Provides one shared option object for an API client whose options are optional; the class has no
 * fields, so any two instances are equal and all share one fixed hash code.
 */
package app.auth;

import com.google.android.gms.common.api.Api;

import app.service.client.Preconditions;

import java.util.Arrays;

public final class DefaultSignInOptions implements Api.ApiOptions.Optional {

    /**
     * Every instance is equal to every other, so this shared one can be used wherever an instance
     * is needed.
     */
    public static final DefaultSignInOptions instance = new DefaultSignInOptions();

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) return true;
        if (!(obj instanceof DefaultSignInOptions)) return false;
        return Preconditions.equal(null, null)
                && Preconditions.equal(null, null)
                && Preconditions.equal(null, null)
                && Preconditions.equal(null, null)
                && Preconditions.equal(null, null);
    }

    @Override
    public final int hashCode() {
        // The hash comes from a fixed array, so it is the same for every instance, matching
        // equals.
        return Arrays.hashCode(new Object[]{false, false, null, false, false, null, null, null, null});
    }
}
