// Stand-in for the Naver Maps SDK's obfuscated com.naver.maps.map.overlay.e_2 (the SDK is not
// served): an overlay image made from a bitmap, which it keeps in if_.
package com.naver.maps.map.overlay;

import android.graphics.Bitmap;

public final class e_2 extends OverlayImage {
    public final Bitmap if_;

    public e_2(Bitmap bitmap) {
        this.if_ = bitmap;
    }
}
