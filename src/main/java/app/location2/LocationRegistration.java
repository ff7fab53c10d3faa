package app.location2;

import action.ListenerNotifier;

import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * A registration of location updates made for one caller's task. Kind 20 is the one-shot
 * current-location request: its first result completes the task through the listener, and when
 * the service ends the registration without one (clearListener), the task gets a null location.
 */
public final class LocationRegistration implements CallbackWrapper {

    public static final int KIND_CURRENT_LOCATION = 20;

    public final int kind;
    public final TaskCompletionSource source;
    private api.ListenerHolder holder;

    public LocationRegistration(api.ListenerHolder holder, int kind, TaskCompletionSource source) {
        this.holder = holder;
        this.kind = kind;
        this.source = source;
    }

    @Override
    public synchronized api.ListenerHolder getListener() {
        return holder;
    }

    /** A different holder replaces the current one, whose listener and key are cleared first. */
    @Override
    public synchronized void setListener(ListenerNotifier callback) {
        api.ListenerHolder next = (api.ListenerHolder) callback;
        if (holder != next) {
            holder.clear();
            holder = next;
        }
    }

    @Override
    public void clearListener() {
        synchronized (this) {
            holder.clear();
        }
        if (kind == KIND_CURRENT_LOCATION) {
            source.trySetResult(null);
        }
    }
}
