package runner

import com.melvelia.sdk.core.RtcmSDKManager

/**
 * Starts the RTCM stream of [capability] once the SDK has logged in. It runs on its own thread:
 * the SDK's calls wait for its worker thread, which is the one reporting the login.
 */
class StatusRunner(private val capability: Int) : Runnable {
    override fun run() {
        RtcmSDKManager.getInstance().start(capability)
    }
}
