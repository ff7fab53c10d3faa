package host

/** The host a scrollable store belongs to (the store keeps it and passes scroll deltas on through it). */
class HostState
