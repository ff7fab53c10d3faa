// Stand-in for Play services location's obfuscated com.google.android.gms.location.n_2, the proxy
// of a remote com.google.android.gms.location.ILocationListener binder (p_2).
package com.google.android.gms.location;

import android.os.IBinder;

public class n_2 implements p_2 {

    public final IBinder remote;
    public final String descriptor;
    public final int version;

    public n_2(IBinder remote, String descriptor, int version) {
        this.remote = remote;
        this.descriptor = descriptor;
        this.version = version;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
