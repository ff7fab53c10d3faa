package app.route

import android.os.Environment
import media.download.DownloadHelper
import kotlinx.coroutines.CoroutineScope
import java.io.File

class DownloadFileTask(
    private val request: RouteFileStore,
    private val downloader: DownloadHelper
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val name = request.filename
        // The file goes in the public Downloads folder under the request's file name.
        val file = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), name)
        var id = -1
        
        if (downloader.download(request.source!!, file, {
            id = it
        })) {
            // On success the request keeps the full path of the saved file.
            request.flag = Pair(
                true,
                file.absolutePath
            )
            request.finish(1)
        } else {
            // A failed download removes the partial file; the request is not finished and its
            // flag stays as it was.
            file.delete()
        }
    }
}
