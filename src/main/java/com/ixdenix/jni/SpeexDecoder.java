/*
 * Native decoding of a Speex file, given by its path, into a byte array.
 */
package com.ixdenix.jni;

public final class SpeexDecoder {
    static {
        System.loadLibrary("eftlib");
    }

    public static native byte[] decodeFile(String src);
}
