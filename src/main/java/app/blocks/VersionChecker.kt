/*
 * Fetches upgrade descriptors as maps through DroneApiRepository.requestWithNetworkCheck and
 * compares their version against a given or installed version code. The result is paired as 1 when
 * newer, 0 when not newer, or -1 with null info when there is no data or the version is not an
 * Int. fetchAppVersion also stores the firmware info and the app version in AgsUser.
 */
package app.blocks

import android.content.Context
import android.util.Log
import account.App
import account.DroneApiRepository
import retrofit2.Response
import app.common.AgsUser.appVersion
import app.common.AgsUser.allFirm as firmInfo
import app.common.packageName
import app.common.prefix
import com.galbedex.rcsdk.log.Logger
import com.ixdenix.ags.model.AllFirm

object VersionChecker {
    val agsFileName = "eft2-" + packageName + "-ags.txt"

    private fun parseVersionInfo(data: Map<String, Any?>): VersionInfo {
        // Int and String are kept, a Double is truncated (12.0 becomes 12), and a missing or other
        // value becomes 0.
        val version: Any? = when (val v = data["version"]) {
            is Int, is String -> v
            is Double -> v.toInt()
            else -> 0
        }
        // A missing url becomes an empty string. A non-string value makes the as String? cast
        // throw.
        val url = data["url"] as String? ?: ""
        val content = data["content"] as String?
        return VersionInfo(version ?: 0, url, content)
    }

    suspend fun checkVersion(
        currentVersion: Int,
        fileName: String,
        checkFinal: Boolean
    ): Pair<Int, VersionInfo?> {
        val (data, _) = DroneApiRepository.requestWithNetworkCheck(true) {
            Response.success(App.service.getUpgradeInfo(fileName))
        }

        @Suppress("UNCHECKED_CAST")
        val result = data as Map<String, Any?>? ?: return Pair(-1, null)
        // checkFinal selects the "version" key; otherwise the "version7" key is read.
        val key = if (checkFinal) "version" else "version7"
        val version: Any? = when (val v = result[key]) {
            is Int, is String -> v
            is Double -> v.toInt()
            else -> 0
        }
        val url = result["url"] as String? ?: ""
        val content = result["content"] as String?
        val info = VersionInfo(version ?: 0, url, content)
        // A String version such as "12" fails this check and yields (-1, null), even though info
        // was built.
        if (version !is Int) return Pair(-1, null)
        val latestVersion = version
        // With currentVersion 10 and latest 12 the result is 1; with equal versions it is 0.
        return Pair(if (latestVersion > currentVersion) 1 else 0, info)
    }

    suspend fun fetchAppVersion(context: Context): Pair<Int, VersionInfo?> {
        val (firmData, _) = DroneApiRepository.requestWithNetworkCheck(false) {
            Response.success(App.service.getFirmware("$prefix-all-firm.txt"))
        }
        val firm = firmData as AllFirm?

        android.util.Log.v("ranik", "vers: $firm")
        // Stored before the app request, so it is set even when the app check returns -1.
        firmInfo = firm

        val (appData, _) = DroneApiRepository.requestWithNetworkCheck(true) {
            Response.success(App.service.getUpgradeInfo(agsFileName))
        }

        @Suppress("UNCHECKED_CAST")
        val result = appData as Map<String, Any?>?

        android.util.Log.v("ranik", "verApp: $result")
        if (result == null) return Pair(-1, null)
        val info = parseVersionInfo(result)
        // The installed version code, against which the fetched version is compared.
        val so = Logger.versionCode(context)
        val version = info.version
        if (version !is Int) return Pair(-1, null)
        // appVersion is updated before the comparison, whenever the fetched version is an Int.
        appVersion = version
        return Pair(if (appVersion > so) 1 else 0, info)
    }

    /**
     * Does the same as checkVersion, but always reads the "version" key through parseVersionInfo.
     */
    suspend fun queryVersion(currentVersion: Int, fileName: String): Pair<Int, VersionInfo?> {
        val (data, _) = DroneApiRepository.requestWithNetworkCheck(true) {
            Response.success(App.service.getUpgradeInfo(fileName))
        }

        @Suppress("UNCHECKED_CAST")
        val result = data as Map<String, Any?>? ?: return Pair(-1, null)
        val info = parseVersionInfo(result)
        val version = info.version
        if (version !is Int) return Pair(-1, null)
        return Pair(if (version > currentVersion) 1 else 0, info)
    }
}
