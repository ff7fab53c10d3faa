// Stand-in for Play services' obfuscated com.google.android.gms.common.ba, which is not served: the
// checked exception the app's copy of Kotlin's callable description (reflection.KCallableDescriptor
// .callBy) declares. Only its type is used.
package com.google.android.gms.common;

public class ba extends Exception {
    public ba() {
        super();
    }

    public ba(String message) {
        super(message);
    }
}
