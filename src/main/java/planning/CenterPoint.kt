package planning

/** A centre point the plan screen marks on the map ("_center_<i>"), by latitude and longitude. */
class CenterPoint(val lat: Double, val lng: Double)
