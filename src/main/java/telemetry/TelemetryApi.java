package telemetry;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Api.ApiOptions;
import com.google.android.gms.common.api.GoogleApi;

import android.app.Activity;
import android.content.Context;

/**
 * Entry point for the client telemetry API, built by the factory with kind 0.
 */
public final class TelemetryApi extends GoogleApi {

    /**
     * An identifier for the core telemetry API.
     */
    public static final Api API;

    static {
        Api.ClientKey clientKey = new Api.ClientKey();
        // Kind 0 makes the factory build a TelemetryServiceClient.
        TelemetryClientFactory telemetryClientFactory = new TelemetryClientFactory(0);
        API = new Api("ClientTelemetry.API", telemetryClientFactory, clientKey);
    }

    public TelemetryApi(Context context, Activity activity, Api api, ApiOptions options, GoogleApi.Settings settings) {
        // GoogleApi's constructor that also takes the activity is private; the public one with the
        // context is used.
        super(context, api, options, settings);
    }

}
