package com.naver.maps.map.internal;

import i5.Tag;

@Tag
public interface NativeCallback {
    /**
     * Receives the result when the native call finishes.
     */
    void onFinished(Object obj);
}
