/*
 * Creates one shared telemetry client factory in the static initializer, which runs once when the
 * class is first loaded.
 */
package app.auth;

import com.google.android.gms.common.api.Scope;

import telemetry.TelemetryClientFactory;

public abstract class SignInConstants {

    public static final TelemetryClientFactory clientOptions;

    public SignInConstants() {
    }

    static {
        TelemetryClientFactory factory = new TelemetryClientFactory(3);
        clientOptions = factory;
        Scope profile = new Scope("profile");
        Scope email = new Scope("email");
    }
}
