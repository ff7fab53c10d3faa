package core

/** One listener registered under a key of a listener registry. */
interface Subscriber
