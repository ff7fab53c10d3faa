// Stand-in for the Mapbox Maps SDK's Observer (the SDK is not served): a listener of the map's
// events; the code names the type only.
package com.mapbox.maps

interface Observer
