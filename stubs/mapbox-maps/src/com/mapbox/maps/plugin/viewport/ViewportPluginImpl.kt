// Stand-in for the Mapbox Maps SDK's ViewportPluginImpl (the SDK is not served): the deferred
// status notification the app's merged runnables call, which tells one observer of a change.
package com.mapbox.maps.plugin.viewport

import com.mapbox.maps.plugin.viewport.data.ViewportStatusChangeReason

abstract class ViewportPluginImpl {
    companion object {
        @JvmStatic
        fun notifyStatusChanged(observer: ViewportStatusObserver, from: ViewportStatus, to: ViewportStatus, reason: ViewportStatusChangeReason) {
            observer.onViewportStatusChanged(from, to, reason)
        }
    }
}
