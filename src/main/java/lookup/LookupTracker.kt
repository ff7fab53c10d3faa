package lookup

/** Records name lookups made during resolution (for incremental compilation). */
interface LookupTracker
