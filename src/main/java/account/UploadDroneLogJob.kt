package account

import com.ixdenix.ags.repo.net.model.DroneLog
import kotlin.jvm.internal.Ref
import java.io.File
import java.io.Serializable
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.asRequestBody
import reflection.MathUtils

internal class UploadDroneLogJob(
    private val kind: Int,
    private val droneId: Long,
    private val target: Serializable?,
    private val payload: Serializable?,
) {
    /**
     * Kind 0 writes the fetched state into the payload ref. Any other kind expects a File target
     * and a String payload, otherwise the casts throw, and returns the reply of the submit.
     */
    suspend fun invokeSuspend(): Any? {
        when (kind) {
            0 -> {
                (payload as Ref.ObjectRef<Any?>).element =
                    DroneApiRepository.service.fetchDroneState(droneId)
            }
            else -> {
                val file = target as File
                val body = file.asRequestBody("application/octet-stream".toMediaType())
                val part = MathUtils.createPart("file", file.name, body)
                // The log record needs the uploaded file's URL, so the upload must finish before
                // submitting.
                val upload = DroneApiRepository.service.uploadLog(part)
                return DroneApiRepository.service.submitDroneLog(
                    DroneLog(droneId, upload.url, payload as String),
                )
            }
        }
        // Kind 0 hands its result back through the ref; an upload returns the submit reply.
        return Unit
    }
}
