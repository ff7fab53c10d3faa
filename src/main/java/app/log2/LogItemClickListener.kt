package app.log2

import android.view.View
import app.map.OverlayActionLambda
import com.galbedex.rcsdk.log.Logger
import com.ixdenix.ags.ui.mine.AppLogFragment
import java.io.File
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The three icons of a drone log row (AppLogViewHolder), told apart by index: 0 reads the log from
 * the drone, 1 shares the downloaded file, 2 uploads it. The row's entry is the one the holder was
 * bound to last (currentTag: name-number-yyyyMMddHHmm, selectedIndex: the log's number).
 */
class LogItemClickListener(
    private val fragment: AppLogFragment,
    private val holder: AppLogViewHolder,
    private val index: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (index) {
            // Reads log number selectedIndex into "<name>.dat" (OverlayActionLambda op 4).
            0 -> OverlayActionLambda(fragment, holder.selectedIndex, holder.currentTag, 4).invoke()
            1 -> {
                val file = logFile()
                val authority = fragment.requireContext().packageName + ".fileprovider"
                Logger.shareFile(fragment.requireContext(), authority, file.absolutePath, fragment.getString(2132018763))
            }
            else -> {
                val name = holder.currentTag
                // The code holds no cloud id of the drone; the log names carry the drone's own name
                // as their first part, and that is sent as the drone id.
                val droneId = name.substringBefore('-')
                // A failed parse falls back to time 0.
                val flightTime = SimpleDateFormat("yyyyMMddHHmm", Locale.US)
                    .parse(name.substringAfterLast('-'), ParsePosition(0))?.time ?: 0L
                fragment.submitTask(DroneLogUploader(droneId, flightTime, logFile()), LogConfirmAction(fragment, 1))
            }
        }
    }

    /** The downloaded file of the row: LogReader writes log "<name>" to log/<name>.dat. */
    private fun logFile(): File =
        File(fragment.requireContext().getExternalFilesDir("log"), holder.currentTag + ".dat")
}
