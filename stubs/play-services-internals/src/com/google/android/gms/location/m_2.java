// Stand-in for Play services location's obfuscated com.google.android.gms.location.m_2, the
// com.google.android.gms.location.ILocationCallback binder interface (its stubs and proxies implement it).
package com.google.android.gms.location;

import android.os.IInterface;

public interface m_2 extends IInterface {
}
