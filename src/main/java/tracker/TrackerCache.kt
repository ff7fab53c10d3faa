package tracker

/** Per-context cache kept by a kind 14 bridge. */
class TrackerCache
