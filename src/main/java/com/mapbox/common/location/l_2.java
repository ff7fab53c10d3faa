package com.mapbox.common.location;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.OnFailureListener;

public final class l_2 implements OnSuccessListener, OnFailureListener {
    // 0 reports success through goto_, any other value through case_
    public final int this_;

    public final LocationClientStartStopCallback catch_;

    public final GoogleLiveTrackingClient break_;

    /**
     * i selects which GoogleLiveTrackingClient handler receives success; failure always goes to
     * catch_.
     */
    public l_2(GoogleLiveTrackingClient googleLiveTrackingClient, LocationClientStartStopCallback locationClientStartStopCallback, int i) {
        this.this_ = i;
        this.break_ = googleLiveTrackingClient;
        this.catch_ = locationClientStartStopCallback;
    }

    @Override
    public void onFailure(Exception e) {
        GoogleLiveTrackingClient.catch_(this.break_, this.catch_, e);
    }

    @Override
    public void onSuccess(Object obj) {
        int i = this.this_;
        LocationClientStartStopCallback locationClientStartStopCallback = this.catch_;
        GoogleLiveTrackingClient googleLiveTrackingClient = this.break_;
        // Both branches cast the result to Void, so any non-null non-Void result throws
        // ClassCastException.
        switch (i) {
            case 0:
                Void result = (Void) obj;
                GoogleLiveTrackingClient.goto_(googleLiveTrackingClient, locationClientStartStopCallback, result);
                return;
            default:
                Void otherResult = (Void) obj;
                GoogleLiveTrackingClient.case_(googleLiveTrackingClient, locationClientStartStopCallback, otherResult);
                return;
        }
    }
}
