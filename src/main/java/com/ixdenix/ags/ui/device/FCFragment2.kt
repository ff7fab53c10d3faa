package com.ixdenix.ags.ui.device

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.fragment.app.viewModels
import com.ixdenix.ags.R
import app.device.DroneDataObserver
import app.device.UpdateCallback
import app.device.UpgradeRadarPopup
import app.device.VersionInfo as VersionItem
import app.core.UpgradeRequest
import app.core.RecordKey
import android.util.SparseArray
import app.core.VersionInfo
import app.blocks.AppState
import app.task.TaskViewModel
import app.batch.UpgradeFirmwareTask
import app.common.AgsUser
import app.breakpoint.PumpUtils

class FCFragment2 : DeviceInfoFragment() {
    /**
     * Parsed pump, nozzle and board versions, 0 until a matching record is seen. getDeviceItems
     * writes them on every call, even after items is built, and the needs* checks and onItemAction
     * read them. Nothing resets them, so a value stays until a later record of the same category
     * and kind overwrites it.
     */
    var pumpVersion1 = 0
    var pumpVersion2 = 0
    var centrifugalVersion1 = 0
    var centrifugalVersion2 = 0
    var centrifugalVersion3 = 0
    var centrifugalVersion4 = 0
    var fbroadVersion = 0
    /**
     * Passed unchanged to the PMU check, every UpgradeRadarPopup and every UpgradeFirmwareTask;
     * nothing in this class assigns it after the empty initial value.
     */
    var curDroneType = ""
    /**
     * Row cache returned by getDeviceItems. It is filled on the first call that has a VersionInfo
     * and then kept, so later calls return the same rows and only updateItems changes rows 0–4 in
     * place.
     */
    val items = ArrayList<VersionItem>()

    /**
     * Matches each device record by category and kind, takes its key as the row's serial and its
     * label as the version text, and parses labels into the Int fields. binding is dereferenced
     * with !!, so this can run only while the view binding exists. It returns an empty list
     * without touching items when no VersionInfo is loaded yet.
     */
    override fun getDeviceItems(): List<VersionItem> {
        // The status text is set on every call and before the null check below, so it shows even
        // when no rows come back.
        binding!!.statusView.text = getString(R.string.no_net_not_upgrade)

        val ver = AppState.versionState.value ?: return emptyList()

        // Every serial and version starts as the unchecked text, and a device with no record in
        // idList keeps it.
        val none = getString(R.string.unchecked_text)
        var pump_SN1 = none
        var pump_SN2 = none
        var centrifugal_SN1 = none
        var centrifugal_SN2 = none
        var centrifugal_SN3 = none
        var centrifugal_SN4 = none
        var fbroad_SN = none
        var terrain_SN = none
        var fObstacle_SN = none
        var bObstacle_SN = none
        var sgps_SN = none
        // These String locals shadow the Int fields of the same name. The field copies are written
        // through "this." and are what the update checks and onItemAction read.
        var pumpVersion1 = none
        var pumpVersion2 = none
        var centrifugalVersion1 = none
        var centrifugalVersion2 = none
        var centrifugalVersion3 = none
        var centrifugalVersion4 = none
        var fbroadVersion = none
        var terrainVersion = none
        var fObstacleVersion = none
        var bObstacleVersion = none
        var sgpsVersion = none
        @Suppress("UNCHECKED_CAST")
        val devices = AppState.idList.value?.spanMap as SparseArray<RecordKey>?
        devices?.let {
            // Categories follow the comments below: 22 pump, 23 nozzle, 13 front board, 24 terrain
            // radar, 25 obstacle radar and 6 GPS. Within a category, kind picks the unit. Any
            // other category or kind is only logged, and a later record with the same category and
            // kind overwrites an earlier one.
            for (key in 0 until it.size()) {
                val keyVal = it.keyAt(key)
                val value = it.valueAt(key)
                PumpUtils.logAndRecord("initList: key: ${keyVal}value.hwId: ${value.key}value.swId: ${value.label}value.devNum: ${value.kind}value.updated:${value.enabled}value.devType: ${value.category}value.manufacturer:${value.tag}value.recvTime:${value.timestamp}")
                if (value.category.toInt() == 22) {
                    // pumps
                    if (value.kind.toInt() == 1) {
                        pump_SN1 = value.key
                        pumpVersion1 = value.label
                        // parseVersion turns the label into the Int field, so "01020304" becomes
                        // 1020304. A blank label gives 0, which makes needsPumpUpdate1 report no
                        // update while checks are on.
                        this.pumpVersion1 = parseVersion(pumpVersion1)
                    } else if (value.kind.toInt() == 2) {
                        pump_SN2 = value.key
                        pumpVersion2 = value.label
                        this.pumpVersion2 = parseVersion(pumpVersion2)
                    }
                } else if (value.category.toInt() == 23) {
                    // centrifugal nozzles
                    if (value.kind.toInt() == 1) {
                        centrifugal_SN1 = value.key
                        centrifugalVersion1 = value.label
                        this.centrifugalVersion1 = parseVersion(centrifugalVersion1)
                    } else if (value.kind.toInt() == 2) {
                        centrifugal_SN2 = value.key
                        centrifugalVersion2 = value.label
                        this.centrifugalVersion2 = parseVersion(centrifugalVersion2)
                    } else if (value.kind.toInt() == 3) {
                        centrifugal_SN3 = value.key
                        centrifugalVersion3 = value.label
                        Log.v("jdoe", "centrifugalVersion3::$centrifugalVersion3")
                        this.centrifugalVersion3 = parseVersion(centrifugalVersion3)
                    } else if (value.kind.toInt() == 4) {
                        centrifugal_SN4 = value.key
                        centrifugalVersion4 = value.label
                        this.centrifugalVersion4 = parseVersion(centrifugalVersion4)
                    }
                } else if (value.category.toInt() == 13) {
                    // front board
                    Log.v("jdoe", "devices 11111111 frontboard")
                    fbroad_SN = value.key
                    fbroadVersion = value.label
                    // This is the same rule as parseVersion but without its null test. Blank
                    // becomes 0, and a label with non-digit characters makes Integer.parseInt
                    // throw NumberFormatException out of getDeviceItems.
                    this.fbroadVersion =
                        if (fbroadVersion.isBlank()) 0 else Integer.parseInt(
                            fbroadVersion
                        )
                } else if (value.category.toInt() == 24) {
                    // terrain radar
                    Log.v("jdoe", "initlist terrain")
                    PumpUtils.logAndRecord("jdoe initlist terrain${value.key} ${value.label}")
                    terrain_SN = value.key
                    terrainVersion = value.label
                } else if (value.category.toInt() == 25) {
                    // front (1) and rear (2) obstacle radars
                    Log.v("jdoe", "initlist 11111111 fObstacle")
                    PumpUtils.logAndRecord("jdoe initlist 11111111 fObstacle${value.kind} ${value.key} ${value.label}")
                    // Only kinds 1 and 2 are kept. fObstacle_SN feeds row 2 and bObstacle_SN feeds
                    // row 3, while those rows take their version text from VersionInfo rather than
                    // from these records.
                    if (value.kind.toInt() == 1) {
                        fObstacle_SN = value.key
                        fObstacleVersion = value.label
                    } else if (value.kind.toInt() == 2) {
                        bObstacle_SN = value.key
                        bObstacleVersion = value.label
                    }
                } else if (value.category.toInt() == 6) {
                    // GPS
                    sgpsVersion = value.label
                    Log.v("jdoe", "initlist 11111111 gps::  $sgpsVersion")
                }
            }
        }

        PumpUtils.logAndRecord("initList: pumpVersion1: ${pumpVersion1}pumpSn1: ${pump_SN1}pumpVersion2: ${pumpVersion2}pumpSn2: $pump_SN2")
        PumpUtils.logAndRecord("initList: centrifugalVersion1: ${centrifugalVersion1}centrifugalSn1: $centrifugal_SN1")
        PumpUtils.logAndRecord("initList: centrifugalVersion2: ${centrifugalVersion2}centrifugalSn2: $centrifugal_SN2")
        PumpUtils.logAndRecord("initList: centrifugalVersion3: ${centrifugalVersion3}centrifugalSn3: $centrifugal_SN3")
        PumpUtils.logAndRecord("initList: centrifugalVersion4: ${centrifugalVersion4}centrifugalSn4: $centrifugal_SN4")
        PumpUtils.logAndRecord("initList: fbroadSn: ${fbroad_SN}fbroadVersion: ${fbroadVersion}fbroadUpdateVersion: ${this.fbroadVersion}")
        PumpUtils.logAndRecord("initList: ver?.fRadarVer?.toString() ?: ${ver.hardware}")
        PumpUtils.logAndRecord("jdoe devices 11111111 fObstacle fObstacleSn: $fObstacle_SN fObstacleVersion: $fObstacleVersion")
        PumpUtils.logAndRecord("jdoe devices 22222222 fObstacle fObstacleSn: $bObstacle_SN fObstacleVersion: $bObstacleVersion")

        // Row order here is the row index used by onItemSelected, onItemAction and updateItems (0
        // FMU, 1 PMU, 2–4 radars, 5–6 pumps, 7–10 nozzles, 11 board, 12 GPS). Reordering rows
        // breaks the firmware target mapping.
        if (items.isEmpty()) {

            // This shadows the outer none with the same string resource and fills the
            // software-version column of every row.
            var none = getString(R.string.unchecked_text)
            PumpUtils.logAndRecord("checkFcu(ver): ${PumpUtils.checkFmuVersion(ver)}")
            PumpUtils.logAndRecord("checkPmu(ver): ${PumpUtils.checkPmuVersion(ver, curDroneType)}")

            // Row 0 takes both serial and version text straight from VersionInfo. With upgrade
            // checks off it is marked mandatory unconditionally; otherwise
            // PumpUtils.checkFmuVersion decides.
            items.add(
                VersionItem(
                    getString(R.string.pre_avoidance_radar),  //item.name
                    "${ver.serial ?: none}",  //item.sn
                    none, //item.swVersion
                    "${ver.minor ?: none}",  //item.hwVersion
                    if (AgsUser.isUpgradeCheckEnabled) PumpUtils.checkFmuVersion(ver) else true,
                    false
                )
            )

            // Row 1 has no serial source, so it shows the unchecked text, and checkPmuUpgrade sets
            // its flag.
            items.add(
                VersionItem(
                    getString(R.string.pre_avoidance_radar_2), //item.name
                    none, //item.sn
                    none,  //item.swVersion
                    "${ver.pmuVer ?: none}",  //item.hwVersion
                    checkPmuUpgrade(ver),
                    false
                )
            )

            // Rows 2 to 4 pair a serial from the idList records with version text from VersionInfo
            // (hardware, firmware and tRadarVer). These are the same strings that
            // checkFradarUpgrade, checkBradarUpgrade and checkRadarUpgrade parse for the flag.
            items.add(
                VersionItem(
                    getString(R.string.rear_avoidance_radar), //item.name
                    "${fObstacle_SN}", //item.sn
                    none,  //item.swVersion
                    "${ver.hardware ?: none}",  //item.hwVersion
                    checkFradarUpgrade(ver),
                    false
                )
            )

            items.add(
                VersionItem(
                    getString(R.string.front_avoidance_radar), //item.name
                    "${bObstacle_SN}", //item.sn
                    none,  //item.swVersion
                    "${ver.firmware ?: none}",  //item.hwVersion
                    checkBradarUpgrade(ver),
                    false
                )
            )
            items.add(
                VersionItem(
                    getString(R.string.terrain_radar), //item.name
                    "${terrain_SN}", //item.sn
                    none,  //item.swVersion
                    "${ver.tRadarVer ?: none}",  //item.hwVersion
                    checkRadarUpgrade(ver),
                    false
                )
            )

            Log.v(
                "jdoe",
                "AgsUser.allFirm?.pump1 ${AgsUser.allFirm?.pump1}"
            )
            Log.v(
                "jdoe",
                "AgsUser.allFirm?.pumpUpdetaVersion1 ${this.pumpVersion1}"
            )

            // Pump and nozzle rows show the raw label through formatFbroadVersion, while the flag
            // comes from the Int field parsed in the loop above. Both therefore depend on the loop
            // having run first in this call.
            items.add(
                VersionItem(
                    getString(R.string.pump1),
                    pump_SN1,
                    none,
                    formatFbroadVersion(pumpVersion1), //item.hwVersion,
                    needsPumpUpdate1(),
                    false
                )
            )
            items.add(
                VersionItem(
                    getString(R.string.pump2),
                    pump_SN2,
                    none,
                    formatFbroadVersion(pumpVersion2),
                    needsPumpUpdate2(),
                    false
                )
            )

            items.add(
                VersionItem(
                    getString(R.string.nozzle_a),
                    centrifugal_SN1,
                    none,
                    formatFbroadVersion(centrifugalVersion1),
                    needsNozzle1Update(),
                    false
                )
            )
            items.add(
                VersionItem(
                    getString(R.string.nozzle_b),
                    centrifugal_SN2,
                    none,
                    formatFbroadVersion(centrifugalVersion2),
                    needsNozzle2Update(),
                    false
                )
            )
            items.add(
                VersionItem(
                    getString(R.string.nozzle_c),
                    centrifugal_SN3,
                    none,
                    formatFbroadVersion(centrifugalVersion3),
                    needsNozzle3Update(),
                    false
                )
            )
            items.add(
                VersionItem(
                    getString(R.string.nozzle_d),
                    centrifugal_SN4,
                    none,
                    formatFbroadVersion(centrifugalVersion4),
                    needsNozzle4Update(),
                    false
                )
            )
            // This call only logs. Row 11 below has mandatory fixed to false, so the board row is
            // never flagged at build time.
            logFrontboardUpdate()
            items.add(
                VersionItem(
                    getString(R.string.upgrade_main_board),
                    fbroad_SN,
                    none,
                    formatFbroadVersion(fbroadVersion),
                    mandatory = false,
                    false
                )
            )
            // Row 12 has no firmware target in onItemSelected or onItemAction, so clicking it does
            // nothing.
            items.add(
                VersionItem(
                    getString(R.string.gps),
                    sgps_SN,
                    none,
                    formatFbroadVersion(sgpsVersion),
                    mandatory = false,
                    false
                )
            )

        }

        // Returns the cached rows, which can be older than the Int fields refreshed during this
        // call.
        return items
    }

    /**
     * Handles a click on a row. It builds the same index-to-target table as onItemAction, but only
     * rows 2–4 lead to an action. Rows 0 and 1 build a request and then do nothing, and any index
     * above 11 returns at once.
     */
    override fun onItemSelected(index: Int) {
        // Clicks are ignored while the radar flag (AppState.flag) is false. A null flag still lets them through,
        // because only an explicit false returns.
        if (AppState.flag.value == false) return
        // Without a controller no UpgradeRequest can be built, so the click is dropped silently.
        val controller = AppState.controller() ?: return
        val ver = AppState.versionState.value
        // firmware target code for each list row
        val request = when (index) {
            0 -> UpgradeRequest(controller, 200)
            1 -> UpgradeRequest(controller, 204)
            2 -> UpgradeRequest(controller, 51)
            3 -> UpgradeRequest(controller, 52)
            4 -> UpgradeRequest(controller, 56)
            5 -> UpgradeRequest(controller, 91)
            6 -> UpgradeRequest(controller, 92)
            7 -> UpgradeRequest(controller, 96)
            8 -> UpgradeRequest(controller, 97)
            9 -> UpgradeRequest(controller, 98)
            10 -> UpgradeRequest(controller, 99)
            11 -> UpgradeRequest(controller, 105)
            else -> return
        }

        // Only the three radar rows open a popup from a click. Rows 5–11 just log the cached
        // version here; their upgrade runs through onItemAction.
        when (index) {
            2 -> {
                val radarVer = ver?.hardware ?: ""
                // The fragment holds one TaskViewModel instance and hands it to every popup, so it
                // is reset before each one is built.
                viewModel.reset()
                // Arguments are the radar type (1, 2 or 3 for rows 2, 3, 4), the version string,
                // whether that string is non-blank, the request, the view model and the drone
                // type. Without a VersionInfo the version is empty and the flag passed is false.
                UpgradeRadarPopup(
                    this.requireContext(),
                    1,
                    radarVer,
                    !radarVer.isBlank(),
                    request,
                    viewModel,
                    curDroneType
                ).showPopupWindow()
            }

            3 -> {
                val radarVer = ver?.firmware ?: ""
                viewModel.reset()
                UpgradeRadarPopup(
                    this.requireContext(),
                    2,
                    radarVer,
                    !radarVer.isBlank(),
                    request,
                    viewModel,
                    curDroneType
                ).showPopupWindow()
            }

            4 -> {
                val radarVer = ver?.tRadarVer ?: ""
                viewModel.reset()
                UpgradeRadarPopup(
                    this.requireContext(),
                    3,
                    radarVer,
                    !radarVer.isBlank(),
                    request,
                    viewModel,
                    curDroneType
                ).showPopupWindow()
            }

            // Rows 5–11 only log the cached Int version on click.
            5 -> {
                PumpUtils.logAndRecord("jdoe: pumpVersion1.toInt(): $pumpVersion1")
            }

            6 -> {
                PumpUtils.logAndRecord("jdoe: pumpVersion2.toInt(): $pumpVersion2")
            }

            7 -> {
                PumpUtils.logAndRecord("jdoe: centrifugalVersion1.toInt(): $centrifugalVersion1")
            }

            8 -> {
                PumpUtils.logAndRecord("jdoe: centrifugalVersion2.toInt(): $centrifugalVersion2")
            }

            9 -> {
                PumpUtils.logAndRecord("jdoe: centrifugalVersion3.toInt(): $centrifugalVersion3")
            }

            10 -> {
                PumpUtils.logAndRecord("jdoe: centrifugalVersion4.toInt(): $centrifugalVersion4")
            }

            11 -> {
                PumpUtils.logAndRecord("jdoe: fbroadVersion.toInt(): $fbroadVersion")
            }
        }
    }

    /**
     * Handles a row's upgrade action. Unlike onItemSelected it ignores AppState.flag and needs
     * only a controller. VersionInfo may be null here, in which case the FMU and PMU rows submit
     * version 0 and the radar popups get an empty version.
     */
    override fun onItemAction(index: Int) {
        val controller = AppState.controller() ?: return
        val ver = AppState.versionState.value
        val debug = AgsUser.isUpgradeCheckEnabled
        Log.v("jdoe", "index :: $index")
        // firmware target code for each list row
        val request = when (index) {
            0 -> UpgradeRequest(controller, 200)
            1 -> UpgradeRequest(controller, 204)
            2 -> UpgradeRequest(controller, 51)
            3 -> UpgradeRequest(controller, 52)
            4 -> UpgradeRequest(controller, 56)
            5 -> UpgradeRequest(controller, 91)
            6 -> UpgradeRequest(controller, 92)

            7 -> UpgradeRequest(controller, 96)
            8 -> UpgradeRequest(controller, 97)
            9 -> UpgradeRequest(controller, 98)
            10 -> UpgradeRequest(controller, 99)
            11 -> UpgradeRequest(controller, 105)
            else -> return
        }

        when (index) {
            // FMU
            0 -> {
                // majorVer is ver.minor, or 0 without a VersionInfo. The firmware name, this
                // version, the check switch and the drone type go into UpgradeFirmwareTask, and
                // submitTask receives it together with an UpdateCallback chosen per row.
                val majorVer = ver?.minor ?: 0
                submitTask(
                    UpgradeFirmwareTask(
                        request,
                        "fmu-v9",
                        majorVer,
                        debug,
                        curDroneType
                    ), UpdateCallback.pumpUpdateA
                )
            }
            // PMU
            1 -> {
                // The PMU row reads pmuVer and pairs its task with pumpUpdateB, while the FMU row
                // pairs with pumpUpdateA.
                val majorVer = ver?.pmuVer ?: 0
                submitTask(
                    UpgradeFirmwareTask(
                        request,
                        "pmu-v9",
                        majorVer,
                        debug,
                        curDroneType
                    ), UpdateCallback.pumpUpdateB
                )
            }

            2 -> {
                val radarVer = ver?.hardware ?: ""
                viewModel.reset()
                UpgradeRadarPopup(
                    this.requireContext(), 1, radarVer, !radarVer.isBlank(),
                    request, viewModel, curDroneType
                ).showPopupWindow()
            }

            3 -> {
                val radarVer = ver?.firmware ?: ""
                viewModel.reset()
                UpgradeRadarPopup(
                    this.requireContext(), 2, radarVer, !radarVer.isBlank(),
                    request, viewModel, curDroneType
                ).showPopupWindow()
            }

            4 -> {
                Log.v("jdoe", "radarVer :: ${ver?.tRadarVer}")
                val radarVer = ver?.tRadarVer ?: ""
                viewModel.reset()
                UpgradeRadarPopup(
                    this.requireContext(), 3, radarVer, !radarVer.isBlank(),
                    request, viewModel, curDroneType
                ).showPopupWindow()
            }

            // Rows 5–11 submit the Int field from the last getDeviceItems call, not a fresh read.
            // If that call never saw the device, 0 is sent.
            5 -> {
                PumpUtils.logAndRecord("jdoe: upgrade: pumpVersion1.toInt(): $pumpVersion1")
                submitTask(
                    UpgradeFirmwareTask(
                        request,
                        "pump1",
                        pumpVersion1,
                        debug,
                        curDroneType
                    ), UpdateCallback.pumpVersion1Result
                )
            }

            6 -> {
                PumpUtils.logAndRecord("jdoe: upgrade: pumpVersion2.toInt(): $pumpVersion2")
                submitTask(
                    UpgradeFirmwareTask(
                        request,
                        "pump2",
                        pumpVersion2,
                        debug,
                        curDroneType
                    ), UpdateCallback.pumpVersion2Result
                )
            }

            7 -> {
                PumpUtils.logAndRecord("jdoe: upgrade: centrifugalVersion1.toInt(): $centrifugalVersion1")
                submitTask(
                    UpgradeFirmwareTask(
                        request,
                        "nozzle1",
                        centrifugalVersion1,
                        debug,
                        curDroneType
                    ), UpdateCallback.centrifugalVersion1Result
                )
            }

            8 -> {
                PumpUtils.logAndRecord("jdoe: upgrade: centrifugalVersion2.toInt(): $centrifugalVersion2")
                submitTask(
                    UpgradeFirmwareTask(
                        request,
                        "nozzle2",
                        centrifugalVersion2,
                        debug,
                        curDroneType
                    ), UpdateCallback.centrifugalVersion2Result
                )
            }

            9 -> {
                PumpUtils.logAndRecord("jdoe: upgrade: centrifugalVersion3.toInt(): $centrifugalVersion3")
                submitTask(
                    UpgradeFirmwareTask(
                        request,
                        "nozzle3",
                        centrifugalVersion3,
                        debug,
                        curDroneType
                    ), UpdateCallback.centrifugalVersion3Result
                )
            }

            10 -> {
                PumpUtils.logAndRecord("jdoe: upgrade: centrifugalVersion4.toInt(): $centrifugalVersion4")
                submitTask(
                    UpgradeFirmwareTask(
                        request,
                        "nozzle4",
                        centrifugalVersion4,
                        debug,
                        curDroneType
                    ), UpdateCallback.centrifugalVersion4Result
                )
            }

            // The board task is submitted whenever index 11 is acted on, even though row 11's flag
            // is always false.
            11 -> {
                PumpUtils.logAndRecord("jdoe: upgrade: fbroadVersion.toInt(): $fbroadVersion")
                submitTask(
                    UpgradeFirmwareTask(
                        request,
                        "frontboard", fbroadVersion, debug,
                        curDroneType
                    ), UpdateCallback.fbroadResult
                )
            }
        }
    }

    /**
     * Only logs the parsed board version and the server's frontboard value; it returns nothing and
     * changes no state.
     */
    fun logFrontboardUpdate() {
        Log.v("jdoe", "fbroadUpdateVersion :: $fbroadVersion")
        Log.v("jdoe", "AgsUser.allFirm?.frontboard :: ${AgsUser.allFirm?.frontboard}")

    }

    /**
     * Sets row 7's mandatory flag. With checks on, it is true only when a version was parsed
     * (above 0) and the server's nozzle1 value, 0 if absent, is larger. For example, local 1020304
     * against server 1020400 gives true, and local 0 gives false whatever the server holds. With
     * checks off it is always true.
     */
    fun needsNozzle1Update(): Boolean {
        Log.v("jdoe", "centrifugalUpdateVersion1 :: $centrifugalVersion1")
        Log.v("jdoe", "AgsUser.allFirm?.nozzle1 :: ${AgsUser.allFirm?.nozzle1}")
        val centrifugalUpdateVersion1 = centrifugalVersion1
        PumpUtils.logAndRecord("jdoe centrifugalUpdateVersion1:: $centrifugalVersion1")
        return AgsUser.isUpgradeCheckEnabled.let {
            if (it) {
                if (centrifugalUpdateVersion1 > 0) {
                    (AgsUser.allFirm?.nozzle1 ?: 0L) > centrifugalUpdateVersion1
                } else false
            } else {
                true
            }
        }
    }

    /**
     * Same rule as needsNozzle1Update, applied to row 8 against the server's nozzle2 value.
     */
    fun needsNozzle2Update(): Boolean {
        val centrifugalUpdateVersion2 = centrifugalVersion2
        PumpUtils.logAndRecord("jdoe centrifugalUpdateVersion2:: $centrifugalVersion2")
        return AgsUser.isUpgradeCheckEnabled.let {
            if (it) {
                if (centrifugalUpdateVersion2 > 0) {
                    (AgsUser.allFirm?.nozzle2 ?: 0L) > centrifugalUpdateVersion2
                } else false
            } else {
                true
            }
        }
    }

    /**
     * Same rule as needsNozzle1Update, applied to row 9 against the server's nozzle3 value.
     */
    fun needsNozzle3Update(): Boolean {
        val centrifugalUpdateVersion3 =
            centrifugalVersion3
        PumpUtils.logAndRecord("jdoe centrifugalUpdateVersion3:: $centrifugalVersion3")
        return AgsUser.isUpgradeCheckEnabled.let {
            if (it) {
                if (centrifugalUpdateVersion3 > 0) {
                    (AgsUser.allFirm?.nozzle3 ?: 0L) > centrifugalUpdateVersion3
                } else {
                    false
                }
            } else {
                true
            }
        }
    }

    /**
     * Same rule as needsNozzle1Update, applied to row 10 against the server's nozzle4 value.
     */
    fun needsNozzle4Update(): Boolean {
        val centrifugalUpdateVersion4 = centrifugalVersion4
        Log.v("jdoe", "centrifugalUpdateVersion4 :: $centrifugalVersion4")
        Log.v("jdoe", "AgsUser.allFirm?.nozzle4 :: ${AgsUser.allFirm?.nozzle4}")

        PumpUtils.logAndRecord("jdoe centrifugalUpdateVersion4:: $centrifugalVersion4")
        return AgsUser.isUpgradeCheckEnabled.let {
            if (it) {
                if (centrifugalUpdateVersion4 > 0) {
                    (AgsUser.allFirm?.nozzle4 ?: 0L) > centrifugalUpdateVersion4
                } else {
                    false
                }
            } else {
                true
            }
        }
    }

    /**
     * Same rule as needsNozzle1Update, applied to row 6 against the server's pump2 value.
     */
    fun needsPumpUpdate2(): Boolean {
        val pumpUpdateVersion2 = pumpVersion2
        PumpUtils.logAndRecord("jdoe pumpUpdateVersion2:: $pumpVersion2")
        return AgsUser.isUpgradeCheckEnabled.let {
            if (it) {
                if (pumpUpdateVersion2 > 0) {
                    (AgsUser.allFirm?.pump2 ?: 0L) > pumpUpdateVersion2
                } else false
            } else {
                true
            }
        }
    }

    /**
     * Same rule as needsNozzle1Update, applied to row 5 against the server's pump1 value.
     */
    fun needsPumpUpdate1(): Boolean {
        val pumpUpdateVersion1 = pumpVersion1
        PumpUtils.logAndRecord("jdoe pumpUpdetaVersion1:: $pumpVersion1")
        return AgsUser.isUpgradeCheckEnabled.let {
            if (it) {
                if (pumpUpdateVersion1 > 0) {
                    (AgsUser.allFirm?.pump1 ?: 0L) > pumpUpdateVersion1
                } else false
            } else {
                true
            }
        }
    }

    // Parses a firmware version string; 0 when it is missing or blank
    private fun parseVersion(version: String?): Int {
        // Integer.parseInt drops leading zeros, so "00000012" gives 12, and it throws
        // NumberFormatException for any non-digit text or a value beyond Int range.
        if (version != null && !version.isBlank()) {
            return Integer.parseInt(version)
        }
        return 0
    }

    /**
     * Logs its inputs, then defers to PumpUtils.checkPmuVersion with the drone type when checks
     * are on. When checks are off it returns true, like the other checks.
     */
    fun checkPmuUpgrade(ver: VersionInfo): Boolean {
        Log.v(
            "jdoe",
            "checkPmuUpgrade pmu curDroneType :: $curDroneType"
        )
        Log.v(
            "jdoe",
            "checkPmuUpgrade pmu version :: ${ver.pmuVer}"
        )
        Log.v(
            "jdoe",
            "checkPmuUpgrade pmu ver.pmuSerial :: ${ver.pmuSerial}"
        )
        Log.v(
            "jdoe",
            "checkPmuUpgrade AgsUser.allFirm?.pmuZ20 :: ${AgsUser.allFirm?.pmuZ20}"
        )
        return if (AgsUser.isUpgradeCheckEnabled) PumpUtils.checkPmuVersion(
            ver,
            curDroneType
        ) else true
    }

    /**
     * Reads hardware as a two-character prefix, a skipped character at index 2, a code character
     * at index 3 and digits from index 4 on. For example, "E1-V240201" gives prefix E1, code V and
     * date 240201, which qualifies when the server fradar value is above 240201. The string needs
     * at least four characters and only digits after index 3; otherwise substring or parseInt
     * throws.
     */
    fun checkFradarUpgrade(ver: VersionInfo): Boolean {
        return if (AgsUser.isUpgradeCheckEnabled) {
            if (!ver.hardware.isBlank()) {
                val radarVer: String =
                    ver.hardware
                val prex: String =
                    radarVer.substring(0, 2)
                val cd: String =
                    radarVer.substring(3, 4)
                val timestamp: String =
                    radarVer.substring(4, radarVer.length)
                val lastDate: Int =
                    Integer.parseInt(timestamp)
                PumpUtils.logAndRecord("判断前避障雷达是否可以升级：" + " version:" + radarVer + " prex:" + prex + " " + cd + " " + lastDate)
                // The limit comes from the server fradar value, with 0 when it is absent, so
                // nothing qualifies then.
                val latestDate = AgsUser.allFirm?.fradar?.toLong() ?: 0L
                // Both bounds apply, so a local date below 240123 never qualifies, however large
                // the server value is.
                prex == "E1" && cd == "V" && lastDate < latestDate && lastDate >= 240123
            } else false
        } else true
    }

    /**
     * Unlike the obstacle checks, this takes a four-character prefix and needs an exact date
     * string, with no server value involved. Only a version like "EB00190110" qualifies. cd is
     * computed and logged but never tested. A blank tRadarVer gives false while checks are on.
     */
    fun checkRadarUpgrade(ver: VersionInfo): Boolean {
        return if (AgsUser.isUpgradeCheckEnabled) {
            if (!ver.tRadarVer.isBlank()) {
                val radarVer: String =
                    ver.tRadarVer
                val prex: String =
                    radarVer.substring(0, 4)
                val cd: String =
                    radarVer.substring(3, 4)
                val lastData: String =
                    radarVer.substring(4, radarVer.length)
                PumpUtils.logAndRecord("判断仿地雷达是否可以升级：" + " version:" + radarVer + " prex:" + prex + " " + cd + " " + lastData)
                prex == "EB00" && lastData == "190110"
            } else false
        } else {
            Log.v("jdoe", "checkTradarUpgrade radarVer is blank")
            true
        }
    }

    /**
     * Same layout, bounds and length needs as checkFradarUpgrade, applied to firmware with prefix
     * E2 and the server bradar value as the upper limit.
     */
    fun checkBradarUpgrade(ver: VersionInfo): Boolean {
        return if (AgsUser.isUpgradeCheckEnabled) {
            val segment: String =
                ver.firmware
            if (!segment.isBlank()) {
                val radarVer1: String =
                    ver.firmware
                val prex1: String =
                    radarVer1.substring(0, 2)
                val cd1: String =
                    radarVer1.substring(3, 4)
                val lastDate1: String =
                    radarVer1.substring(4, radarVer1.length)
                val intDate: Int =
                    Integer.parseInt(lastDate1)
                PumpUtils.logAndRecord(
                    "判断后避障雷达是否可以升级：" + " version:" + radarVer1 + " prex:" + prex1 + " " + cd1 + " " + intDate
                )
                val latestDate = AgsUser.allFirm?.bradar?.toLong() ?: 0L
                prex1 == "E2" && cd1 == "V" && intDate < latestDate && intDate >= 240123
            } else false
        } else {
            true
        }
    }

    /**
     * Created lazily on first access and scoped to this fragment, so both handlers and every popup
     * share one instance.
     */
    val viewModel: TaskViewModel by viewModels()


    fun formatFbroadVersion(origin: String): String {
        val none = getString(R.string.unchecked_text)
        PumpUtils.logAndRecord("jdoe fbroadVersion :: $origin")
        if (origin.length != 8) {
            return none
        }
        return if (origin.startsWith("0", 0)) {
            Log.v("jdoe", "fbroadVersion[1]:${origin[1]}")
            "V".plus(origin[1]).plus(".").plus(origin[3]).plus(".").plus(origin[5])
                .plus(".")
                .plus(origin[7])
        } else
            ""
    }

    /**
     * Rewrites rows 0–4 in place from a newer VersionInfo, then calls updateItem for each of those
     * positions. items must already hold at least five rows, so a prior getDeviceItems call must
     * have passed its null check; otherwise items[0] throws IndexOutOfBoundsException. Rows 5 and
     * up keep whatever they had.
     */
    fun updateItems(it: VersionInfo) {
        PumpUtils.logAndRecord("updateUpgrade checkFcu(ver): ${PumpUtils.checkFmuVersion(it)}")
        PumpUtils.logAndRecord("updateUpgrade checkPmu(ver): ${PumpUtils.checkPmuVersion(it, curDroneType)}")

        items[0].downloadUrl = it.serial
        items[0].version = "${it.minor}"
        // Same rule as at build time: with checks off the row is marked mandatory.
        items[0].mandatory = if (AgsUser.isUpgradeCheckEnabled) {
            PumpUtils.checkFmuVersion(it)
        } else {
            true
        }


        Log.v("jdoe", "updateUpgrade updateUpgrade it.pmuVer:: ${it.pmuVer}")

        items[1].version = "${it.pmuVer}"
        items[1].mandatory = checkPmuUpgrade(it)

        // A blank radar string shows the no-radar text here instead of the unchecked text used at
        // build time. The check below still sees the blank value and returns false while checks
        // are on.
        items[2].version = (
            if (it.hardware.isBlank())
                getString(R.string.no_radar)
            else
                it.hardware.toString()
        )
        items[2].mandatory = checkFradarUpgrade(it)

        // needInstall is cleared only for the three radar rows.
        items[2].needInstall = false

        items[3].version = (
            if (it.firmware.isBlank())
                getString(R.string.no_radar)
            else
                it.firmware.toString()
        )
        items[3].mandatory = checkBradarUpgrade(it)
        items[3].needInstall = false

        items[4].version = (
            if (it.tRadarVer.isBlank())
                getString(R.string.no_radar)
            else
                it.tRadarVer.toString()
        )
        items[4].mandatory = checkRadarUpgrade(it)

        items[4].needInstall = false

        PumpUtils.logAndRecord("net radar:" + AgsUser.allFirm?.radar +" fRadar:"+ AgsUser.allFirm?.fradar +" bRadar:"+ AgsUser.allFirm?.bradar)
        // updateItem runs for exactly the five positions changed above.
        updateItem(0)
        updateItem(1)
        updateItem(2)
        updateItem(3)
        updateItem(4)
    }

    /**
     * Pauses the controller's task, when a controller exists, before any observer is registered.
     * It then subscribes to the four AppState values, handing each DroneDataObserver this fragment
     * and a code.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AppState.controller()?.pauseTask()

        // The second argument tells DroneDataObserver which state fired: 0 the drone model, 1
        // version, 2 flag, 3 item.
        observe(AppState.droneInfo, DroneDataObserver(this, 0))

        observe(AppState.versionState, DroneDataObserver(this, 1))

        observe(AppState.flag, DroneDataObserver(this, 2))

        observe(AppState.idList, DroneDataObserver(this, 3))
    }


}
