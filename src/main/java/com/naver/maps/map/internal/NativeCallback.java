/*
 * Callback interface with one method that receives an untyped result object.
 */
package com.naver.maps.map.internal;

import n4.Tag;

@Tag
public interface NativeCallback {
    void onFinished(Object obj);
}
