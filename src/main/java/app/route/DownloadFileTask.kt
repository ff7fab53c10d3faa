package app.route

import android.os.Environment
import media.download.DownloadHelper
import kotlinx.coroutines.CoroutineScope
import java.io.File

class DownloadFileTask(
    private val request: DownloadRequest,
    private val downloader: DownloadHelper
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val name = request.fileName
        // The file goes in the public Downloads folder under the request's file name.
        val file = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), name)
        var id = -1
        
        if (downloader.download(request.prefix, file, {
            id = it
        })) {
            // On success the request keeps the full path of the saved file.
            request.lastResult = Pair(
                true,
                file.absolutePath
            )
            request.run(1)
        } else {
            // A failed download removes the partial file; the request is not run and its last
            // result stays as it was.
            file.delete()
        }
    }
}
