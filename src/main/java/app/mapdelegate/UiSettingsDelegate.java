package app.mapdelegate;

import android.os.IBinder;

import binder.RemoteBinder;

/**
 * Client proxy of the map's UI settings (com.google.android.gms.maps.internal.IUiSettingsDelegate):
 * each setting is a parcel sent to the remote object under the setting's transaction code.
 */
public final class UiSettingsDelegate extends RemoteBinder {

    public UiSettingsDelegate(IBinder remote, String descriptor, int version) {
        super(remote, descriptor, version);
    }
}
