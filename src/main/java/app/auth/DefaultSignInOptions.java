package app.auth;

import app.api.ClientOptions;

import app.service.client.ValueUtils;

import java.util.Arrays;

public final class DefaultSignInOptions implements ClientOptions {

    public static final DefaultSignInOptions instance = new DefaultSignInOptions();

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) return true;
        if (!(obj instanceof DefaultSignInOptions)) return false;
        // Every compared field is null, so any two instances compare equal.
        return ValueUtils.equal(null, null)
                && ValueUtils.equal(null, null)
                && ValueUtils.equal(null, null)
                && ValueUtils.equal(null, null)
                && ValueUtils.equal(null, null);
    }

    @Override
    public final int hashCode() {
        // Hash is built from constant values, matching equals treating all instances alike.
        return Arrays.hashCode(new Object[]{false, false, null, false, false, null, null, null, null});
    }
}
