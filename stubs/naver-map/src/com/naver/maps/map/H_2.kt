// Stand-in for the Naver Maps SDK's obfuscated com.naver.maps.map.H_2 (the SDK is not served): the
// task a map view queues on its renderer to apply the restored frame-rate setting.
package com.naver.maps.map

import com.naver.maps.map.renderer.MapRenderer

class H_2(
    @JvmField val delegate: MapViewDelegate,
    @JvmField val renderer: MapRenderer,
) : Runnable {
    override fun run() {
        renderer.frameInterval = delegate.break_
    }
}
