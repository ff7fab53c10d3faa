package app.batch

import app.blocks.VersionChecker
import app.route.RouteFileStore
import app.task.TaskBase
import com.ixdenix.ags.R
import common.networkConnected
import kotlinx.coroutines.delay

/**
 * The app's own upgrade check, started once when the main screen is first created (kind 0, the
 * only kind): it fetches the firmware list and the newest app version, asks the user when a newer
 * app is published, downloads the package and ends with its path, which the activity's pending
 * action (route.RouteEditor kind 1) installs.
 */
class ReadyCallback(val kind: Int) : TaskBase() {

    override suspend fun run(): Pair<Boolean, String?> {
        awaitReady()
        val (code, version) = VersionChecker.fetchAppVersion(requireContext())
        // -1 (no usable answer) and 0 (no newer app) end the check without a word.
        if (code <= 0 || version == null) {
            return Pair(false, null)
        }
        val answer = awaitResultPair(getString(R.string.msg_update_app), version.content)
        if ((answer as Number).toInt() != 1) {
            return Pair(false, null)
        }
        return withContext(RouteFileStore(version.url, getString(R.string.download_app_file), "ags.apk"))
    }

    /** Waits until Wi-Fi or cellular is up, checking once a second. */
    suspend fun awaitReady() {
        while (!networkConnected) {
            delay(1000L)
        }
    }
}
