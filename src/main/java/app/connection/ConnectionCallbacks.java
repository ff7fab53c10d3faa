package app.connection;

import app.bridge.DispatchHolder;
import app.service.client.ListItem;
import app.service.client.StatusListener;

import com.google.android.gms.common.Feature;

import java.util.Set;

/**
 * A client connection to a remote service.
 */
public interface ConnectionCallbacks {

    String getEndpointPackageName();

    void addStatusListener(StatusListener listener);

    void registerConnectionListener(DispatchHolder listener);

    boolean isSignedIn();

    /** Disconnects the client and unbinds the client service. */
    void disconnect();

    /**
     * The Set is raw, so the element type of scopes is not checked.
     */
    void requestPermissions(ListItem client, Set scopes);

    void setAccountName(String accountName);

    int getMinApkVersion();

    /**
     * Raw Set, so callers must cast the elements themselves.
     */
    Set getScopes();

    /** Returns {@code true} if this client is already connected. */
    boolean isConnected();

    boolean hasConnectionFailed();

    Feature[] getAvailableFeatures();

    /**
     * Starts connecting; isConnected and hasConnectionFailed then report the outcome.
     */
    void connect();
}
