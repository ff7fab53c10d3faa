package tracker

/** Default settings of a tracker bridge. */
enum class TrackerDefaults {
    DEFAULT
}
