package app.action;

import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.selrevio.imagetransmission.log.Logcat;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Log file writer of the image-transmission SDK's Logcat: lines handed to {@link #handler} as
 * message 1 (obj = the finished line) are appended, on the writer's own thread, to a file under
 * external storage SLog/com.selrevio.imagetransmission/ (the folder the app's log screen lists).
 */
public class Field {

    /** Reused by Logcat for each line's time stamp (reset before every use). */
    public final Date date = new Date();
    /** Formats the time stamp at the start of each line. */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
    /** Runs on the writer thread; message 1 appends msg.obj to the log file. */
    public final Handler handler;

    private final File file;
    private Writer writer;

    /**
     * @param fileName name of the log file in the log folder; null names it after the creation
     *                 time. A name without .log/.txt gets .log, so the log screen lists it.
     */
    public Field(String fileName) {
        String name = fileName;
        if (name == null || name.isEmpty()) {
            name = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(date);
        }
        if (!name.endsWith(".log") && !name.endsWith(".txt")) {
            name = name + ".log";
        }
        File dir = new File(Environment.getExternalStorageDirectory(),
                Logcat.LOG_FOLDER + "/com.selrevio.imagetransmission/");
        file = new File(dir, name);

        HandlerThread thread = new HandlerThread("LogWriter");
        thread.start();
        handler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1 && msg.obj != null) {
                    write(msg.obj.toString());
                }
            }
        };
    }

    /** Appends one line; the file (and its folder) is opened on first use and kept open. */
    private void write(String line) {
        try {
            if (writer == null) {
                File dir = file.getParentFile();
                if (dir != null && !dir.exists()) {
                    dir.mkdirs();
                }
                writer = new FileWriter(file, true);
            }
            writer.write(line);
            writer.flush();
        } catch (IOException e) {
            // A failed write drops the line and closes the file, so the next line retries opening.
            android.util.Log.w("LogWriter", "write failed: " + e.getMessage());
            try {
                if (writer != null) {
                    writer.close();
                }
            } catch (IOException ignored) {
            }
            writer = null;
        }
    }
}
