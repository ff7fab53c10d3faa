/*
 * Upgrades the firmware of one device part chosen by deviceType and returns (success, optional
 * message). The type is first mapped to a display name, and unknown types fail at once. When
 * useLocalFile is false, a ready file named from getFirmwareKey is looked up in the public
 * Downloads folder. When it is true, VersionChecker is queried with a .txt version name, the user
 * confirms the new version, and the .bin file is fetched through RouteFileStore. Either path ends
 * with a final confirmation and an upload through FirmwareUploader, with keySetAutoMCS turned on
 * before the upload and off after it.
 */
package app.batch

import app.core.UpgradeRequest
import android.os.Environment
import android.util.Log
import app.adapter.CommonHelpers
import app.ags.task.LoggingCompletionCallback as KeyCallback
import app.blocks.VersionChecker
import app.breakpoint.PumpUtils
import app.route.RouteFileStore
import app.task.TaskBase
import com.galbedex.rcsdk.KeyManager
import com.galbedex.rcsdk.key.AirLinkKey
import device.tools.FirmwareUploader
import java.io.File
import java.util.Locale
import app.common.prefix

/**
 * droneType only changes the result for pmu-v9: "Z20" picks separate file and firmware names, and
 * an empty value stops the download path.
 */
class UpgradeFirmwareTask(
    val device: UpgradeRequest,
    val deviceType: String,
    val currentVersion: Int,
    val useLocalFile: Boolean,
    val droneType: String
) : TaskBase() {
    override suspend fun run(): Pair<Boolean, String?> {
        PumpUtils.logAndRecord("alden start: $deviceType")
        PumpUtils.logAndRecord("UpgradeFirmwareTask start curDroneType:: $droneType")
        // Several types share one display name; for example, radar-mb0, radar-v9-mb1 and
        // ez-radar-t-07 all use the T radar name. A type missing here returns (false, null) before
        // any prompt.
        val nameResId = when (deviceType) {
            "imu" -> R.string.equipment_name_imu
            "fcu" -> R.string.equipment_name_fmu
            "fmu-v9" -> R.string.equipment_name_fmu
            "radar-mb0", "radar-v9-mb0" -> R.string.equipment_name_t_radar
            "bradar-v9-mb0", "ez-radar-b-07", "ez-radar-b-87", "bradar-mb0" -> R.string.equipment_name_b_radar
            "radar-mb1", "radar-v9-mb1" -> R.string.equipment_name_t_radar
            "fradar-mb0", "fradar-v9-mb0", "ez-radar-f-07", "ez-radar-f-87" -> R.string.equipment_name_f_radar
            "bradar-mb1", "bradar-v9-mb1" -> R.string.equipment_name_b_radar
            "fradar-mb1", "fradar-v9-mb1" -> R.string.equipment_name_f_radar
            "ez-radar-t-07", "ez-radar-t-87" -> R.string.equipment_name_t_radar
            "frontboard" -> R.string.equipment_name_frontboard
            "seed" -> R.string.equipment_name_seed
            "bs" -> R.string.equipment_name_base_station
            "nozzle1" -> R.string.equipment_name_cent1
            "nozzle2" -> R.string.equipment_name_cent2
            "nozzle3" -> R.string.equipment_name_cent3
            "nozzle4" -> R.string.equipment_name_cent4
            "pmu-v9" -> R.string.equipment_name_pmu
            "pump1" -> R.string.equipment_name_pump1
            "pump2" -> R.string.equipment_name_pump2
            else -> {
                return Pair(false, null)
            }
        }
        val equipmentName = getString(nameResId)
        val firmPath: String
        // Without a download, the file must already exist as <firmware key>.bin in the public
        // Downloads folder. A type with no key, or a missing file, gives (false, null).
        if (!useLocalFile) {
            val firmwareKey = getFirmwareKey(deviceType)
            var firmFile: File? = null
            if (firmwareKey != null) {
                Log.v("brill", "find firm $deviceType -> $firmwareKey" + ".bin")
                val dirPath =
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                val efile = File(dirPath, "$firmwareKey.bin")
                if (efile.exists()) {
                    firmFile = efile
                }
            }
            if (firmFile == null) {
                return Pair(false, null)
            }
            firmPath = firmFile.absolutePath
        } else {
            notifyFlag(getString(R.string.msg_checking_firmware), false)
            // The key is needed later as the downloaded file's base name, so a type without one
            // fails here.
            val fwName = getFirmwareKey(deviceType) ?: return Pair(false, null)
            // pmu-v9 is refused when droneType is empty, since droneType selects between its two
            // version files below.
            if (droneType == "" && deviceType == "pmu-v9") {
                return Pair(false, null)
            }

            Log.v("alden", "checkFirmware droneType::$droneType")
            // Version file name passed to VersionChecker.queryVersion; for example, pump1 gives
            // spray-pump1.txt.
            var fileName = when (deviceType) {
                "imu" -> "vk-imu.txt"
                "fcu" -> "firm.txt"
                "fmu-v9" -> "v9-fmu.txt"
                "radar-mb0" -> "vk-radar-mb0.txt"
                "fradar-v9-mb0" -> "vk-f-radar-v9-mb0.txt"
                "radar-v9-mb0" -> "vk-radar-v9-mb0.txt"
                "fradar-mb0" -> "vk-f-radar-mb0.txt"
                "bradar-v9-mb0" -> "vk-b-radar-v9-mb0.txt"
                "bradar-mb0" -> "vk-b-radar-mb0.txt"
                "ez-radar-b-07" -> "eft2-e-radar-b-07.txt"
                "ez-radar-b-87" -> "eft2-e-radar-b-87.txt"
                "ez-radar-f-07" -> "eft2-e-radar-f-07.txt"
                "ez-radar-f-87" -> "eft2-e-radar-f-87.txt"
                "radar-mb1" -> "vk-radar-mb1.txt"
                "radar-v9-mb1" -> "vk-radar-v9-mb1.txt"
                "fradar-v9-mb1" -> "vk-f-radar-v9-mb1.txt"
                "fradar-mb1" -> "vk-f-radar-mb1.txt"
                "bradar-v9-mb1" -> "vk-b-radar-v9-mb1.txt"
                "bradar-mb1" -> "vk-b-radar-mb1.txt"
                "ez-radar-t-07" -> "eft2-e-radar-t-07.txt"
                "ez-radar-t-87" -> "eft2-e-radar-t-87.txt"
                "frontboard" -> "device-frontboard.txt"
                "seed" -> "device-seed.txt"
                "pmu-v9" -> if (droneType == "Z20") "v9-pmu-20.txt" else "v9-pmu.txt"
                "pump1" -> "spray-pump1.txt"
                "pump2" -> "spray-pump2.txt"
                "nozzle1" -> "spray-cent1.txt"
                "nozzle2" -> "spray-cent2.txt"
                "nozzle3" -> "spray-cent3.txt"
                "nozzle4" -> "spray-cent4.txt"
                "bs" -> "vk-bs.txt"
                else -> ""
            }
            // Every type except the ez-radar ones gets the shared prefix, so pump1 becomes
            // "<prefix>-spray-pump1.txt" while ez-radar-b-07 stays "eft2-e-radar-b-07.txt".
            when (deviceType) {
                "ez-radar-b-07",
                "ez-radar-b-87",
                "ez-radar-f-07",
                "ez-radar-f-87",
                "ez-radar-t-07",
                "ez-radar-t-87" -> {}

                else -> "${prefix}-$fileName".also { fileName = it }
            }
            Log.v("brill", "checkFirmware type: $deviceType curVer: $currentVersion fileName: $fileName")
            PumpUtils.logAndRecord("checkFirmware type: $deviceType curVer: $currentVersion fileName: $fileName")
            val (code, version) = VersionChecker.queryVersion(currentVersion, fileName)
            PumpUtils.logAndRecord("alden version!!.code: ${code}version.url:${version?.url}" )
            // A code of zero or less is reported as success with the up-to-date message rather
            // than as a failure.
            if (code <= 0) {
                return Pair(true, getString(R.string.msg_firmware_latest))
            }
            PumpUtils.logAndRecord("alden version!!.code: $code" )
            // A positive code is expected to come with a non-null version, whose content text is
            // shown in the update prompt.
            PumpUtils.logAndRecord("alden version!!.content: ${version!!.content}" )
            val cr =
                awaitResultPair(getString(R.string.msg_update_firmware), version.content)
            // Declining the update is not a failure: the task ends with (true, null) and nothing
            // is uploaded.
            if ((cr as Number).toInt() != 1) {
                return Pair(true, null)
            }

            val downloadUrl = version.url
            // The download is saved under the firmware key plus .bin. Only a true result whose
            // path ends in bin is accepted, and anything else fails the task.
            val (result, output) = withContext(
                RouteFileStore(
                    downloadUrl,
                    requireContext().getString(R.string.download_firmware_file),
                    CommonHelpers.concatPair(fwName, ".bin")
                )
            )
            if (result != true || output == null || !output.endsWith("bin")) {
                return Pair(false, null)
            }
            firmPath = output
        }

        // When useLocalFile is true (the downloaded case), the version-confirm text is used;
        // otherwise the update-confirm text is used. Both name the equipment.
        val notice = if (useLocalFile) {
            formatString(R.string.msg_firmware_confirm_version, equipmentName)
        } else {
            formatString(R.string.msg_firmware_confirm_update, equipmentName)
        }
        PumpUtils.logAndRecord( "notice===:  $notice")
        val cr = awaitResultPair(notice, null)
        // Starts as success, so declining the final prompt returns (true, null).
        var uploaded = Pair<Boolean, String?>(true, null)
        if ((cr as Number).toInt() == 1) {
            PumpUtils.logAndRecord("postNotice: FirmwareTask")
            // keySetAutoMCS is turned on only when the user confirms. It is turned off again after
            // the upload, and also when the user declined.
            KeyManager.set(AirLinkKey.keySetAutoMCS, true, KeyCallback(4))
            uploaded = withContext(FirmwareUploader(device, equipmentName, firmPath))
        }
        KeyManager.set(AirLinkKey.keySetAutoMCS, false, KeyCallback(5))
        return uploaded
    }

    /**
     * Maps a device type to its firmware base name, or to null for unknown types. pmu-v9 depends
     * on droneType in the same way as in run, and every call is logged.
     */
    fun getFirmwareName(type: String): String? {
        PumpUtils.logAndRecord("firmwareName $type")
        return when (type) {
            "imu" -> "IMU_AG"
            "fcu" -> "V7_AG"
            "fmu-v9" -> "V9_AG_FMU"
            "radar-mb0" -> "V7_RADAR_MB0"
            "radar-v9-mb0" -> "V9_RADAR_MB0"
            "fradar-mb0" -> "V7_FRADAR_MB0"
            "fradar-v9-mb0" -> "V9_FRADAR_MB0"
            "bradar-v9-mb0" -> "V9_BRADAR_MB0"
            "bradar-mb0" -> "V7_BRADAR_MB0"
            "ez-radar-t-07" -> "V9_EZ_TRADAR"
            "ez-radar-b-07", "ez-radar-b-87" -> "V9_EZ_BRADAR"
            "ez-radar-f-07", "ez-radar-f-87" -> "V9_EZ_FRADAR"
            "ez-radar-t-87" -> "V9_EZ_TRADAR"
            "radar-mb1" -> "V7_RADAR_MB1"
            "radar-v9-mb1" -> "V9_RADAR_MB1"
            "fradar-mb1" -> "V7_FRADAR_MB1"
            "fradar-v9-mb1" -> "V9_FRADAR_MB1"
            "bradar-mb1" -> "V7_BRADAR_MB1"
            "bradar-v9-mb1" -> "V9_BRADAR_MB1"
            "frontboard" -> "EFT_FRONT_BOARD"
            "pump1" -> "EFT_SPRAY_PUMP1"
            "pump2" -> "EFT_SPRAY_PUMP2"
            "nozzle1" -> "EFT_SPRAY_CENT1"
            "nozzle2" -> "EFT_SPRAY_CENT2"
            "nozzle3" -> "EFT_SPRAY_CENT3"
            "nozzle4" -> "EFT_SPRAY_CENT4"
            "seed" -> "EFT_SEED"
            "bs" -> "RTKBS"
            "pmu-v9" -> if (droneType == "Z20") "V9_AG_PMU20" else "V9_AG_PMU"
            else -> null
        }
    }

    /**
     * Builds the key from the upper-cased prefix, an underscore and the firmware name; for
     * example, with a prefix of "ab", imu gives "AB_IMU_AG". getFirmwareName is called twice, so
     * each lookup is logged twice.
     */
    fun getFirmwareKey(type: String): String? {
        return if (getFirmwareName(type) == null) null else "${prefix.uppercase(Locale.getDefault())}_${
            getFirmwareName(
                type
            )
        }"
    }
}
