/*
 * Sends registration info to the service, and both mode branches make the same register call.
 */
package account

import com.ixdenix.ags.repo.net.model.RegisterInfo

suspend fun registerSuspend(info: RegisterInfo, mode: Int) = if (mode == 0)
    DroneApiRepository.service.register(info)
else DroneApiRepository.service.register(info)
