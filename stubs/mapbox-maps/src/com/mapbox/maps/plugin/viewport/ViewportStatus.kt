// Stand-in for the Mapbox Maps SDK's ViewportStatus (the SDK is not served): whether the viewport
// is idle or in a state or transition.
package com.mapbox.maps.plugin.viewport

abstract class ViewportStatus
