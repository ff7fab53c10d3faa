package locating

/** Cached result of the last location-based day/night computation (kept by the kind 20 bridge). */
class FixCache
