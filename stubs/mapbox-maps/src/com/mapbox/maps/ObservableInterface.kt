// Stand-in for the Mapbox Maps SDK's ObservableInterface (the SDK is not served): the map's event
// source that observers subscribe to; the code names the type only.
package com.mapbox.maps

interface ObservableInterface
