/*
 * Wraps a RemoteWrapper that must not be null. MarkerOptions serializes its binder as the marker
 * icon.
 */
package app.map.options;

import app.service.RemoteWrapper;
import app.service.client.Preconditions;

public final class BitmapDescriptor {
    public final RemoteWrapper delegate;

    public BitmapDescriptor(RemoteWrapper remoteWrapper) {
        Preconditions.checkNotNull(remoteWrapper);
        this.delegate = remoteWrapper;
    }
}
