package app.location2;

import action.ListenerNotifier;

import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

/**
 * A holder of one object whose use depends on kind. As a delivery to a location listener
 * (a LocationCallback): kind 0 passes a LocationResult, kind 1 a LocationAvailability, and kind 2
 * (the service removed the registration) ends the registration of the LocationCallbackStub held.
 */
public final class ClipDataHolder implements ListenerNotifier.Notifier {

    public final int kind;
    public final Object outerObject;

    public ClipDataHolder(int kind, Object outerObject) {
        this.kind = kind;
        this.outerObject = outerObject;
    }

    @Override
    public void notifyListener(Object listener) {
        switch (kind) {
            case 0:
                ((LocationCallback) listener).onLocationResult((LocationResult) outerObject);
                break;
            case 1:
                ((LocationCallback) listener).onLocationAvailability((LocationAvailability) outerObject);
                break;
            case 2:
                ((LocationCallbackStub) outerObject).holder.clearListener();
                break;
            default:
                throw new IllegalStateException("kind " + kind + " is not a listener delivery");
        }
    }

    @Override
    public void onNotifyListenerFailed() {
        // A listener cleared before the delivery ran gets nothing.
    }
}
