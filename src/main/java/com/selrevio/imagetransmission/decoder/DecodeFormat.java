/*
 * Holds a decoder format's name and mime code; toString always prints width and height as 0.
 */
package com.selrevio.imagetransmission.decoder;

public final class DecodeFormat {
    public int mMediaMime;
    public String mName;

    @Override
    public final String toString() {
        return "DecodeFormat{mName='" + this.mName + "'mMediaMime='" + this.mMediaMime + "', mWidth=" + 0 + ", mHeight=" + 0 + '}';
    }
}
