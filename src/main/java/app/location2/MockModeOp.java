/*
 * Holds one boolean flag that serves three interfaces. As a PairConsumer it sends the flag to the
 * location service of a LocationClient and settles the given task. As a ListDialog it reports the
 * flag from both enabled checks. As an IterableSource it turns a ValueNode into its items,
 * unwrapping the node first when the flag is set.
 */
package app.location2;

import android.os.Parcel;

import java.util.Collection;

import app.action.PairConsumer;
import binder.BaseProxy;
import app.collections.EmptyList;
import coroutine.CoroutineRunner;
import app.db.ListDialog;
import collections.IterableSource;
import model.ValueNode;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class MockModeOp implements PairConsumer, ListDialog, IterableSource {
    /**
     * Stays false when the no-argument constructor is used.
     */
    public boolean enabled;

    public MockModeOp() {
    }

    public MockModeOp(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void accept(Object first, Object second) {
        boolean unsupported;
        Parcel data;
        com.google.android.gms.common.internal.l_2 client = (LocationClient) first;
        TaskCompletionSource statusCreator = (TaskCompletionSource) second;
        com.google.android.gms.common.Feature[] features = client.getAvailableFeatures();
        boolean enabled = this.enabled;
        if (features != null) {
            int length = features.length;
            int i = 0;
            com.google.android.gms.common.Feature feature;
            while (true) {
                if (i >= length) {
                    feature = null;
                    break;
                }
                feature = features[i];
                if ("set_mock_mode_with_callback".equals(feature.getName())) {
                    break;
                }
                i++;
            }
            unsupported = feature == null || feature.getVersion() < 1L;
        } else {
            unsupported = true;
        }
        // With set_mock_mode_with_callback at version 1 or more, the flag is written as 1 or 0 and
        // sent in one-way transaction 84 with a StatusCompleter holding statusCreator, which is
        // not completed here.
        if (!unsupported) {
            BaseProxy proxy = (LocationManagerProxy) client.getService();
            StatusCompleter statusCompleter = new StatusCompleter(null, statusCreator);
            data = proxy.obtainData();
            int marker = ParcelUtils.CLASS_INIT;
            data.writeInt(enabled ? 1 : 0);
            ParcelUtils.writeStrongInterface(data, statusCompleter);
            proxy.transactOneway(data, 84);
            return;
        }
        // Otherwise transaction 12 sends only the flag, and the task is completed with null at
        // once, since this one-way call brings back no reply.
        BaseProxy proxy2 = (LocationManagerProxy) client.getService();
        data = proxy2.obtainData();
        int marker = ParcelUtils.CLASS_INIT;
        data.writeInt(enabled ? 1 : 0);
        proxy2.transactOneway(data, 12);
        statusCreator.setResult(null);
    }

    @Override
    public boolean isEnabledFor(CoroutineRunner runner) {
        return this.enabled;
    }

    @Override
    public boolean isEnabled() {
        return this.enabled;
    }

    @Override
    public Iterable asIterable(Object o) {
        ValueNode value = (ValueNode) o;
        Collection collection = null;
        if (this.enabled) {
            if (value != null) {
                value = value.unwrap();
            } else {
                value = null;
            }
        }

        // A null node, or one whose items are null, yields the shared empty list instead of null.
        if (value != null) {
            collection = value.getItems();
        }
        return collection == null ? EmptyList.INSTANCE : (Iterable) collection;
    }
}
