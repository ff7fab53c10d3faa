package remote;

import com.google.android.gms.common.Feature;

/**
 * Feature sets the app's service clients declare as their API features.
 */
public final class CoroutineRunner {

    /** Name not shown by the code: the client-telemetry feature the telemetry client declares. */
    public static final String TELEMETRY_FEATURE_NAME = "client_telemetry_logging";

    /** API features of telemetry.TelemetryServiceClient (version 1 of its one feature). */
    public static final Feature[] telemetryFeatures = {new Feature(TELEMETRY_FEATURE_NAME, 1L)};

    private CoroutineRunner() {
    }
}
