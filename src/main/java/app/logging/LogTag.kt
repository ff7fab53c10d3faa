package app.logging

/** The tag (source) of a log message handed to a LogSink. */
class LogTag(val name: String) {
    override fun toString(): String = name
}
