package com.mapbox.common.location;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.OnFailureListener;

public final class StartStopResultListener implements OnSuccessListener, OnFailureListener {
    // 0 reports success through onStartSuccess, any other value through onStopSuccess
    public final int kind;

    public final LocationClientStartStopCallback callback;

    public final GoogleLiveTrackingClient client;

    /**
     * i selects which GoogleLiveTrackingClient handler receives success; failure always goes to
     * callback.
     */
    public StartStopResultListener(GoogleLiveTrackingClient googleLiveTrackingClient, LocationClientStartStopCallback locationClientStartStopCallback, int i) {
        this.kind = i;
        this.client = googleLiveTrackingClient;
        this.callback = locationClientStartStopCallback;
    }

    @Override
    public void onFailure(Exception e) {
        GoogleLiveTrackingClient.onStartStopFailure(this.client, this.callback, e);
    }

    @Override
    public void onSuccess(Object obj) {
        int i = this.kind;
        LocationClientStartStopCallback locationClientStartStopCallback = this.callback;
        GoogleLiveTrackingClient googleLiveTrackingClient = this.client;
        // Both branches cast the result to Void, so any non-null non-Void result throws
        // ClassCastException.
        switch (i) {
            case 0:
                Void result = (Void) obj;
                GoogleLiveTrackingClient.onStartSuccess(googleLiveTrackingClient, locationClientStartStopCallback, result);
                return;
            default:
                Void otherResult = (Void) obj;
                GoogleLiveTrackingClient.onStopSuccess(googleLiveTrackingClient, locationClientStartStopCallback, otherResult);
                return;
        }
    }
}
