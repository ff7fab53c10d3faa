package app.types

/** A delegating type that keeps everything of [delegate]; subclasses override what they change. */
abstract class CallbackDefaults(override val delegate: RecalcTask) : DelegatingType()
