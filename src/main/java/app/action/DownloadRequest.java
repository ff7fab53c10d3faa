package app.action;

import android.os.Handler;

import androidx.collection.ArraySet;

import app.service.client.ConfigurationManager;
import app.service.client.FlagsHolder;

import com.google.android.gms.common.ConnectionResult;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The Play-services api manager (GoogleApiManager's role) as its lifecycle helper
 * (LifecycleCallbackHelper) and its call-telemetry listener (AvailabilityResultListener) use it:
 * the connection of each api by key, the handler its messages go to, and the helper whose pending
 * apis it keeps while that helper's host is started.
 */
public final class DownloadRequest {
    /** Guards activeHelper and pendingApis. */
    public static final Object lock = new Object();

    public final Handler handler;
    public final Map<ApiKey, ApiConnection> apiMap = new ConcurrentHashMap<>(5, 0.75f, 1);
    public LifecycleCallbackHelper activeHelper;
    public final Set<Object> pendingApis = new ArraySet<>();

    public DownloadRequest(Handler handler) {
        this.handler = handler;
    }

    /** Calls are reported unless the loaded telemetry configuration turns reporting off. */
    public boolean shouldReport() {
        FlagsHolder config = ConfigurationManager.getInstance().config;
        return config == null || config.enabled;
    }

    /** Message 5 hands a connection failure of the api with this id to the handler. */
    public void reportConnectionFailure(ConnectionResult result, int clientId) {
        handler.sendMessage(handler.obtainMessage(5, clientId, 0, result));
    }

    /** Makes the helper the active one (a new helper drops the previous one's apis) and keeps its pending apis. */
    public void attachHelper(LifecycleCallbackHelper helper) {
        synchronized (lock) {
            if (activeHelper != helper) {
                activeHelper = helper;
                pendingApis.clear();
            }
            for (Object key : helper.pendingCalls) {
                pendingApis.add(key);
            }
        }
    }
}
