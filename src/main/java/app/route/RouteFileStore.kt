/*
 * Runs a download as a task: it posts a notice naming displayName, starts DownloadFileTask on the
 * IO dispatcher and waits for its result. A result below 1 cancels the helper and yields (false,
 * null); otherwise flag is returned.
 */
package app.route

import media.download.DownloadHelper
import app.task.TaskBase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RouteFileStore(val source: String?, val displayName: String?, val filename: String) : TaskBase() {
  var flag: Pair<Boolean, String?> = Pair(false, "")

  override suspend fun run(): Pair<Boolean, String?> {
    notifyFlag(formatString(2132017571, displayName), false)
    val helper = DownloadHelper()
    scope.launch(Dispatchers.IO) {
      DownloadFileTask(this@RouteFileStore, helper).invoke(this)
    }
    if ((awaitResult() as Number).toInt() < 1) {
      helper.cancelled = true
      return Pair(false, null)
    }
    return flag
  }
}
