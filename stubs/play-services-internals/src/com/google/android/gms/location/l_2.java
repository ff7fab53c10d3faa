// Stand-in for Play services location's obfuscated com.google.android.gms.location.l_2, an
// interface of the location API's remote calls that declares nothing the app calls.
package com.google.android.gms.location;

public interface l_2 {
}
