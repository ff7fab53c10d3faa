// Stand-in for Play services location's obfuscated name com.google.android.gms.location.ne: the
// request of getLastLocation, which the served library names LastLocationRequest.
package com.google.android.gms.location

typealias ne = LastLocationRequest
