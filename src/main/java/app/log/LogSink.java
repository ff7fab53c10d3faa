/*
 * Logging destination with one method per level, each taking a record, a tag and a throwable.
 */
package app.log;

import app.logging.LogRecord;
import app.logging.LogTag;

public interface LogSink {
    void d(LogRecord record, LogTag tag, Throwable throwable);

    void e(LogRecord record, LogTag tag, Throwable throwable);

    void i(LogRecord record, LogTag tag, Throwable throwable);

    void w(LogRecord record, LogTag tag, Throwable throwable);
}
