package app.logging

/** One log message handed to a LogSink. */
class LogRecord(val message: String, val time: Long = System.currentTimeMillis()) {
    override fun toString(): String = message
}
