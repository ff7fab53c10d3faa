package app.core4

/**
 * A value with no state of its own that Providers creates anew on each call, so no two callers
 * share one.
 */
class FreshValue
