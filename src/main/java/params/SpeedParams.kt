package params

/**
 * Integer drone parameters written together: each entry is a parameter id and its value, sent in
 * list order.
 */
class SpeedParams(@JvmField val entries: List<Pair<Int, Int>>)
