// Stand-in for Play services location's obfuscated com.google.android.gms.location.p_2, the
// com.google.android.gms.location.ILocationListener binder interface (its stubs and proxies implement it).
package com.google.android.gms.location;

import android.os.IInterface;

public interface p_2 extends IInterface {
}
