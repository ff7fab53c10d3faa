package account

import com.ixdenix.ags.model.UserInfo
import com.ixdenix.ags.repo.net.model.RegisterInfo
import retrofit2.Response

/**
 * The register call of RegisterSubmitTask, handed to DroneApiRepository.requestWithNetworkCheck.
 * mode 0: the account is an e-mail address (second field of [info]); 1: a phone number (first
 * field); both go to the same endpoint. [completion] is unused (always null).
 */
class RegisterRequest(
    private val info: RegisterInfo,
    private val completion: Any?,
    private val mode: Int
) : suspend () -> Response<UserInfo> {

    override suspend fun invoke(): Response<UserInfo> = registerSuspend(info, mode)
}
