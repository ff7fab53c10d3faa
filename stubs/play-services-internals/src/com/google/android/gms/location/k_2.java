// Stand-in for Play services location's obfuscated com.google.android.gms.location.k_2, the proxy
// of a remote com.google.android.gms.location.ILocationCallback binder (m_2).
package com.google.android.gms.location;

import android.os.IBinder;

public class k_2 implements m_2 {

    public final IBinder remote;
    public final String descriptor;
    public final int version;

    public k_2(IBinder remote, String descriptor, int version) {
        this.remote = remote;
        this.descriptor = descriptor;
        this.version = version;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
