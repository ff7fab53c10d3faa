// Stand-in for the Mapbox Maps SDK's style Source base class (the SDK is not served).
package com.mapbox.maps.extension.style.sources

abstract class Source(val sourceId: String)
