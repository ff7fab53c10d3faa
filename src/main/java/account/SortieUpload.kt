@file:JvmName("SortieUpload")

package account

import app.block.AppDatabaseHolder
import com.galbedex.rcsdk.log.Logger
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/** One upload pass at a time: sorties posted during a pass are taken by the next one. */
private val uploadLock = Mutex()

/**
 * Uploads the sorties recorded on this device that the cloud has not received yet (AgsApp runs it
 * on each SortieIterator event): oldest first, each marked uploaded once the server accepts it.
 * The pass stops at the first refusal or network error and leaves the rest for the next event.
 */
suspend fun DroneApiRepository.uploadSorties() {
    uploadLock.withLock {
        for (sortie in AppDatabaseHolder.findSortiesToUpload()) {
            val error = submitSortie(sortie)
            if (error != null) {
                Logger.debug("sortie ${sortie.droneId}/${sortie.sortie} not uploaded: $error")
                return
            }
            AppDatabaseHolder.markSortieUploaded(sortie.id)
        }
    }
}
