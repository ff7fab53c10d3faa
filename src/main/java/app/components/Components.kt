package app.components

/** The shared parts of a deserialization: [owner] is the loader that reads annotations (app.bridge2.Dispatcher). */
class Components(@JvmField val owner: Any?)
