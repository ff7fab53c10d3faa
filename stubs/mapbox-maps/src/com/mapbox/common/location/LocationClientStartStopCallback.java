// Stand-in for the Mapbox common SDK's LocationClientStartStopCallback (the SDK is not served):
// told the outcome of starting or stopping location updates, a null error on success. Java, as the
// SDK's own interface, so that implementers may take the error as nullable or not.
package com.mapbox.common.location;

public interface LocationClientStartStopCallback {
    void run(LocationError error);
}
