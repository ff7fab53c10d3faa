package scope

/** A scope whose reads are tracked (the key of an identity map of tracked values). */
interface TrackedScope
