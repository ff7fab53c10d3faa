package app.geo

/**
 * The map backends' point type: the same class as [LatLng2] (the map interface declares it under
 * this name and each backend overrides it with LatLng2).
 */
typealias GeoPoint = LatLng2
