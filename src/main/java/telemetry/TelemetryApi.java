package telemetry;

import api.DownloadRequest;
import com.google.android.gms.common.api.Api.ApiOptions;
import com.google.android.gms.common.api.GoogleApi;
import delegate.ListItem;

import app.choice.ChoiceListener;

import android.app.Activity;
import android.content.Context;

/**
 * Entry point for the client telemetry API, built by the factory with kind 0.
 */
public final class TelemetryApi extends GoogleApi {

    /**
     * An identifier for the core telemetry API.
     */
    public static final DownloadRequest API;

    static {
        ChoiceListener choiceListener = new ChoiceListener(14);
        // Kind 0 makes the factory build a TelemetryServiceClient.
        TelemetryClientFactory telemetryClientFactory = new TelemetryClientFactory(0);
        API = new DownloadRequest("ClientTelemetry.API", telemetryClientFactory, choiceListener);
    }

    public TelemetryApi(Context context, Activity activity, DownloadRequest api, ApiOptions options, ListItem settings) {
        super(context, activity, api, options, settings);
    }

}
