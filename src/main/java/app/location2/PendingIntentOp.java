/*
 * Runs one of four PendingIntent-based calls against a location client, chosen by the operation
 * number fixed at construction. Operations 0 and 2 send the intent with a StatusResultCallback.
 * Operation 1 builds a removal request for the intent. Any other number sends the intent in a
 * plain one-way call and completes the task with null at once. Every branch takes the client as
 * the first argument and a TaskCompletionSource as the second.
 */
package app.location2;

import android.app.PendingIntent;
import android.os.Parcel;

import app.action.PairConsumer;
import app.action.StatusResultCallback;
import binder.BaseProxy;
import app.service.client.Preconditions;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class PendingIntentOp implements PairConsumer {
    /**
     * Selects the branch in accept: 0, 1 and 2 have their own cases, and every other value falls
     * to the default.
     */
    public final int operation;
    public final PendingIntent pendingIntent;
    public PendingIntentOp(int i, PendingIntent pendingIntent) {
        this.operation = i;
        this.pendingIntent = pendingIntent;
    }

    @Override
    public final void accept(Object first, Object second) {
        switch (this.operation) {
            case 0: {
                com.google.android.gms.common.internal.l_2 client = (LocationClientInterface) first;
                TaskCompletionSource taskCompletionSource = (TaskCompletionSource) second;
                // The task is wrapped in a TaskExceptionForwarder and then in a
                // StatusResultCallback. That callback goes into the parcel with the intent for
                // one-way transaction 69, so the task is not completed here.
                TaskExceptionForwarder taskExceptionForwarder = new TaskExceptionForwarder(taskCompletionSource);
                PendingIntent pendingIntent = this.pendingIntent;
                Preconditions.checkNotNullWithMessage("PendingIntent must be specified.", pendingIntent);
                StatusResultCallback statusResultCallback = new StatusResultCallback(taskExceptionForwarder);
                BaseProxy proxy = (LocationManagerProxy) client.getService();
                Parcel data = proxy.obtainData();
                ParcelUtils.writeParcelable(data, pendingIntent);
                ParcelUtils.writeStrongInterface(data, statusResultCallback);
                proxy.transactOneway(data, 69);
                return;
            }
            case 1: {
                com.google.android.gms.common.internal.l_2 locationClient = (LocationClient) first;
                TaskCompletionSource statusCreator = (TaskCompletionSource) second;
                com.google.android.gms.common.Feature[] features = locationClient.getAvailableFeatures();
                PendingIntent pendingIntent = this.pendingIntent;
                boolean supported = false;
                if (features != null) {
                    int length = features.length;
                    int i = 0;
                    com.google.android.gms.common.Feature feature;
                    while (true) {
                        if (i >= length) {
                            feature = null;
                            break;
                        } else {
                            feature = features[i];
                            if ("location_updates_with_callback".equals(feature.getName())) {
                                break;
                            }
                            i++;
                        }
                    }
                    if (feature != null && feature.getVersion() >= 1L) {
                        supported = true;
                    }
                }
                if (supported) {
                    BaseProxy proxy = (LocationManagerProxy) locationClient.getService();
                    // With location_updates_with_callback at version 1 or more, a version-3
                    // request with only the PendingIntent set goes out in one-way transaction 89,
                    // the same code LocationClient.removeLocationUpdates uses for callback stubs.
                    LocationUpdateRequest locationUpdateRequest = new LocationUpdateRequest(3, null, null, pendingIntent, null, null);
                    StatusCompleter statusCompleter = new StatusCompleter(null, statusCreator);
                    Parcel data = proxy.obtainData();
                    ParcelUtils.writeParcelable(data, locationUpdateRequest);
                    ParcelUtils.writeStrongInterface(data, statusCompleter);
                    proxy.transactOneway(data, 89);
                    return;
                }
                LocationManagerProxy service = (LocationManagerProxy) locationClient.getService();
                FusedCallbackStub fusedCallbackStub = new FusedCallbackStub(null, statusCreator);
                // Otherwise the intent fills the fifth slot of a LocationUpdateRequest2 whose
                // first argument is 2, with a FusedCallbackStub that holds a null value and
                // statusCreator.
                service.removeLocationUpdates(new LocationUpdateRequest2(2, null, null, null, pendingIntent, fusedCallbackStub, null));
                return;
            }
            case 2: {
                com.google.android.gms.common.internal.l_2 client = (LocationClientInterface) first;
                TaskCompletionSource taskCompletionSource = (TaskCompletionSource) second;
                // Same shape as case 0, but it uses transaction 73 and passes the intent to the
                // parcel unchecked.
                TaskExceptionForwarder taskExceptionForwarder = new TaskExceptionForwarder(taskCompletionSource);
                StatusResultCallback statusResultCallback = new StatusResultCallback(taskExceptionForwarder);
                BaseProxy proxy = (LocationManagerProxy) client.getService();
                Parcel data = proxy.obtainData();
                ParcelUtils.writeParcelable(data, this.pendingIntent);
                ParcelUtils.writeStrongInterface(data, statusResultCallback);
                proxy.transactOneway(data, 73);
                return;
            }
            default: {
                com.google.android.gms.common.internal.l_2 client = (LocationClientInterface) first;
                TaskCompletionSource taskCompletionSource = (TaskCompletionSource) second;
                PendingIntent pendingIntent = this.pendingIntent;
                // Sends only the intent, in one-way transaction 6, and completes the task with
                // null straight away, because no callback is passed along to report back.
                Preconditions.checkNotNull(pendingIntent);
                BaseProxy proxy = (LocationManagerProxy) client.getService();
                Parcel data = proxy.obtainData();
                ParcelUtils.writeParcelable(data, pendingIntent);
                proxy.transactOneway(data, 6);
                taskCompletionSource.setResult(null);
                return;
            }
        }
    }
}
