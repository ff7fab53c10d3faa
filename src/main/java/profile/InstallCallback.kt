package profile

import java.io.Serializable

/** Told the outcome of a profile install (result codes of ProfileInstaller). */
interface InstallCallback {
    fun onCompressedProfile()

    fun onInstallResult(resultCode: Int, data: Serializable?)
}
