package app.log2

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import java.io.File

/**
 * State of the log screen (AppLogFragment): which directory is listed (scanState 0 app logs,
 * 1 tombstones, 3 image-transmission logs), the listed files, and the drone log files offered for
 * download with their progress.
 */
class LogViewModel(app: Application) : AndroidViewModel(app) {

    val context: Context
        get() = getApplication()

    var scanState: Int = 0

    /** The files of the listed directory. */
    val logList = MutableLiveData<List<FileInfo>>()

    /** The drone's log files, kept in logOrder; republished through logData after each change. */
    val logs = ArrayList<LogFileEntry>()
    val logData = MutableLiveData<List<LogFileEntry>>()

    /**
     * After a log task (LogConfirmAction): clears every entry's selection, marks the entries whose
     * file is now downloaded, and republishes the list.
     */
    fun clearAll() {
        for (entry in logs) entry.selected = false
        finishDownload()
    }

    /**
     * The drone has sent its whole log list: the entries whose file was downloaded before (a
     * ".dat" named after the entry in the "log" folder) are marked found, and the list is
     * republished.
     */
    fun finishDownload() {
        val dir = context.getExternalFilesDir("log")
        for (entry in logs) {
            if (File(dir, entry.name + ".dat").exists()) {
                entry.progress = 100
            }
        }
        logData.postValue(logs)
    }

    companion object {
        /** Newest first: the names end in yyyyMMddHHmm, so the later time sorts first. */
        @JvmField
        val logOrder: Comparator<LogFileEntry> = Comparator { a, b ->
            val ta = a.name.substringAfterLast('-')
            val tb = b.name.substringAfterLast('-')
            val byTime = tb.compareTo(ta)
            if (byTime != 0) byTime else a.name.compareTo(b.name)
        }
    }
}
