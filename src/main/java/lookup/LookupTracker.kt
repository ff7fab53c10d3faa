package lookup

/** Records name lookups made during resolution (for incremental compilation). */
interface LookupTracker {
    /** The tracker that records nothing (resolution outside incremental compilation). */
    object NONE : LookupTracker
}
