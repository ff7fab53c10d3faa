/*
 * Holds the current spraying parameters as process-wide state and offers helpers for pump
 * commands, area-unit display, firmware and app update checks, coordinate array conversion and
 * small UI tasks. loadCalibration fills the mutable fields from a ScoreCalculator, and the alias
 * properties near the end read and write those same fields, so both names share one state. The
 * dosage/speed range calculators read the live calibration frame from AppState and report through
 * a callback; when data is missing or zero they return without calling it. The area helpers read
 * the unit index stored under "area" in the "appEFT" preferences, defaulting to languageIndex, and
 * use it both to pick a conversion factor and to index R.array.area_units.
 */
package app.breakpoint

import android.content.Context
import android.content.SharedPreferences
import android.text.Html
import android.util.Log
import android.widget.ImageView
import android.widget.TextView
import app.adapter.CommonHelpers
import app.animation2.AnimatableTarget
import geo.BreakPoint
import app.geo.LatLng2
import com.galbedex.rcsdk.log.Logger
import app.bitmap.SingletonHolder
import app.blocks.AppState
import app.common.AgsUser
import app.util.ToastUtils
import app.core.ScoreCalculator
import app.core.VersionInfo
import app.core.WaveformFrame
import app.map2.ViewUtils
import app.marker.MarkerItem
import app.popup.PopupConfig
import app.request.RequestBuilder
import app.numeric.NumberUtils
import com.ixdenix.ags.R
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.math.RoundingMode
import java.util.Locale
import kotlin.math.roundToInt

/**
 * Being a Kotlin object, every field below is a single global shared by all callers, so a write
 * from one screen is seen by every other.
 */
object PumpUtils {

    /**
     * Default holds until loadCalibration overwrites it from score index 28; pumpValveSize reads
     * and writes this same value.
     */
    var averageAcreageValue = 50f
    /**
     * Set from score index 23 by loadCalibration; abWidth and sprayWidth are other names for it.
     */
    var singleAcreageValue = 4f
    /**
     * Set from score index 104; flowSize and sprayMlMin alias it.
     */
    var maxFlowForDoubleGun = 1f
    /**
     * Set from score index 43; wheelSpeed and seedSpeed alias it.
     */
    var radarMotorSpeedValue = 50f
    // 亩用量
    var dosingAmountValue = 1000f
    // AB速度
    var flySpeed = 4f
    // 最大速度
    var flyHeight = 10f
    // 水泵模式(1-% 2-L/mu)
    var autoPumpModeType = 0
    /**
     * Both bounds start at 0 and are set from score indices 47 and 48.
     */
    var alphaPwmMin = 0f
    var alphaPwmMax = 0f

    /**
     * Evaluated on each access, so it follows a change of the default locale without restarting.
     */
    val currentLanguage: String
        get() = Locale.getDefault().language

    /**
     * Maps "zh" to 0, "th" to 3, "tr" to 4 and every other language, e.g. "en", to 2; index 1 is
     * never produced here. It is the fallback unit index wherever the "area" preference is unset.
     */
    val languageIndex: Int
        get() {
            if ("zh" == currentLanguage) {
                return 0
            }
            return if ("th" == currentLanguage) {
                3
            } else if ("tr" == currentLanguage) {
                4
            } else {
                2
            }
        }
    /**
     * Parallel to countryCodeLength: both hold 22 entries and entry i of one belongs to entry i of
     * the other, e.g. "+86" with 11, so adding or reordering a code means editing both arrays at
     * the same position.
     */
    val countryCode = arrayOf(
        "+86",
        "+66",
        "+82",
        "+81",
        "+51",
        "+55",
        "+84",
        "+91",
        "+94",
        "+60",
        "+61",
        "+90",
        "+886",
        "+598",
        "+855",
        "+007",
        "+98",
        "+92",
        "+507",
        "+1",
        "+224",
        "+255",
    )
    val countryCodeLength = intArrayOf(
        11,
        9,
        10,
        10,
        9,
        11,
        9,
        10,
        9,
        9,
        9,
        10,
        9,
        11,
        9,
        10,
        10,
        10,
        8,
        10,
        9,
        9,
    )

    /**
     * A missing drone state or command sender gives false, the opposite sense of
     * isCurrentConnected.
     */
    fun isConnected(): Boolean =
        AppState.getCurrentDroneState()?.commandSender?.isLinked() == true

    fun pumpAndValve(v: Float) {
        // Maps a percentage linearly onto 1000..2000, e.g. v = 50 gives 0.5 * 1000 + 1000 = 1500,
        // which is rounded and sent as speed parameter 28.
        val value = v / 100f * 1000f + 1000f
        Log.v("pump_debug", "setPumpAndValve v:: " + v)
        Log.v("pump_debug", "setPumpAndValve v / 100f:: " + v / 100f)
        Log.v("pump_debug", "setPumpAndValve valuePwm:: " + value.roundToInt())
        // With no current drone state the command is dropped silently.
        AppState.getCurrentDroneState()?.setSpeedParams(28, value.roundToInt())
    }

    /**
     * Fills a string resource, referenced by its numeric id, with the area_units entry for the
     * stored unit index; an index past the end of that array throws.
     */
    fun getDistFormatString(context: Context): String {
        val appConfig: SharedPreferences = context.getSharedPreferences("appEFT", 0)
        val index = appConfig.getInt("area", languageIndex)
        return context.getString(2132018784, context.resources.getStringArray(R.array.area_units)[index])
    }

    fun getPlantProtection(context: Context, area: Float): String {
        val appConfig: SharedPreferences = context.getSharedPreferences("appEFT", 0)
        val index = appConfig.getInt("area", languageIndex)
        val distFormatString = context.resources.getStringArray(R.array.area_units)[index]
        // Indices 0 through 4 produce the same string; any other index returns empty, but the unit
        // lookup above runs first, so an index beyond area_units throws before reaching this
        // check.
        if (index != 0 && index != 1 && index != 2) {
            return if (index == 3 || index == 4) {
                context.getString(
                    R.string.plant_prot_area,
                    getAreaAtLanguageIndex(index, area, 2),
                    distFormatString
                )
            } else ""
        }
        return context.getString(
            R.string.plant_prot_area,
            getAreaAtLanguageIndex(index, area, 2),
            distFormatString
        )
    }

    /**
     * Uses the same factor table as getAreaAtLanguageIndex and getAreaWithUnit, so a changed
     * factor must change in all three; e.g. area 100 with index 2 becomes 6.6666667 before
     * formatting, while index 0 or any unknown index shows the area unchanged.
     */
    fun getFleetStrFloat(context: Context, area: Float, value_tv: TextView) {
        val sharedPreferences: SharedPreferences =
            context.getSharedPreferences("appEFT", 0)
        val index = sharedPreferences.getInt("area", languageIndex)
        when (index) {
            1 -> value_tv.text = ViewUtils.formatDouble(area * 0.164736921, 2)
            2 -> value_tv.text = ViewUtils.formatDouble(area * 0.066666667, 2)
            3 -> value_tv.text = ViewUtils.formatDouble(area * 0.4166666666666667, 2)
            4 -> value_tv.text = ViewUtils.formatDouble(area * 0.6666666666666666, 2)
            else -> value_tv.text = ViewUtils.formatDouble((area).toDouble(), 2)
        }
    }


    /**
     * Given a dosage (pumpRate scaled by 1000) and a speed, computes the dosage range possible at
     * that speed, clamps the dosage into it, then computes the speed range for the clamped dosage.
     * The callback gets speed min, speed max, dosage min × 1000 and dosage max × 1000. It returns
     * without a callback when calibration is absent, inactive, unauthorized, or gain, offset,
     * width or speed is zero.
     */
    fun calcMuForSpeed(
        pumpRate: Float,
        speed: Float,
        widthValue: Float,
        maxVal: Double,
        block: (
            Float,
            Float,
            Float,
            Float,
        ) -> Unit
    ) {
        Log.v("pump_debug", "calcMuForSpeed:: " + AppState.calibLiveData.value)
        // A null value returns here; a non-null value of another type makes the cast throw.
        val calib = AppState.calibLiveData.value as WaveformFrame? ?: return
        Log.v("pump_debug", "data.calib:: " + calib.active)
        if (!calib.active || !AppState.isAuthorized) {
            return
        }
        // Undoes the ×1000 scaling, e.g. 1500 becomes 1.5.
        var realRate = pumpRate / 1000f
        val pmp = calib.gain
        val sprCd = calib.offset
        // These zero checks keep flow and both divisions finite; realRate needs none because the
        // clamp below raises it to at least vmin.
        if (pmp == 0f || sprCd == 0f || widthValue == 0f || speed == 0f) {
            return
        }
        // Example: speed 5 and width 4 give flow 1200; gain 2 and offset 8 give ret0 ≈ 1.111 and
        // ret1 ≈ 4.444, which with maxVal 10 become vmin and vmax.
        val flow = (speed * widthValue * 60).toDouble()
        val ret0 = pmp * 666.6 / flow
        val ret1 = sprCd * 666.6 / flow
        // The 0.2 floor is applied before the maxVal cap, so a maxVal below 0.2 wins.
        var vmin = ret0.coerceAtLeast(0.2)
        if (vmin > maxVal) {
            vmin = maxVal
        }
        var vmax = ret1.coerceAtLeast(0.2)
        if (vmax > maxVal) {
            vmax = maxVal
        }
        // Keeps vmin ≤ vmax when the offset is smaller than the gain.
        vmax = vmax.coerceAtLeast(vmin)
        // keep the dosage inside the range the pump can deliver at this speed
        if (realRate.toDouble() !in vmin..vmax) {
            if (realRate < vmin) {
                realRate = vmin.toFloat()
            }
            if (realRate > vmax) {
                realRate = vmax.toFloat()
            }
        }

        // Inverts the dosage formula to get speeds; continuing the example, a dosage of 6 is
        // clamped to 4.444, flowFactor = 4.444 / 666.6 × 240 = 1.6, so tmin = 2 / 1.6 = 1.25 and
        // tmax = 8 / 1.6 = 5.
        val flowFactor = realRate / 666.6 * widthValue * 60
        var tmin = pmp / flowFactor
        var tmax = sprCd / flowFactor
        // Speeds are kept within 0.3..13.8; the literals are those float values widened to Double.
        if (tmin < 0.30000001192092896) tmin = 0.30000001192092896
        if (tmin > 13.800000190734863) tmin = 13.800000190734863
        if (tmax < 0.30000001192092896) tmax = 0.30000001192092896
        if (tmax > 13.800000190734863) tmax = 13.800000190734863
        tmax = tmax.coerceAtLeast(tmin)
        val mode = RoundingMode.HALF_DOWN
        // Values are rounded to one decimal with HALF_DOWN by NumberUtils.round, and the dosage
        // bounds are scaled back by 1000; the clamped dosage itself is not returned.
        block.invoke(
            NumberUtils.round(tmin, 1, mode).toFloat(),
            NumberUtils.round(tmax, 1, mode).toFloat(),
            NumberUtils.round(vmin, 1, mode).toFloat() * 1000,
            NumberUtils.round(vmax, 1, mode).toFloat() * 1000,
        )
    }

    /**
     * The reverse of calcMuForSpeed: from the dosage it computes the speed range, clamps the speed
     * into it, then computes the dosage range at the clamped speed, calling back in the same
     * argument order and under the same early-return conditions, except that a zero dosage rather
     * than a zero speed stops it.
     */
    fun calcSpeedForMu(
        pumpRate: Float,
        speed: Float,
        widthValue: Float,
        maxVal: Double,
        block: (
            Float,
            Float,
            Float,
            Float,
        ) -> Unit
    ) {
        val calib = AppState.calibLiveData.value as WaveformFrame? ?: return
        if (!calib.active || !AppState.isAuthorized) {
            return
        }
        val realRate = pumpRate / 1000f
        val pmp = calib.gain
        val sprCd = calib.offset
        // Speed is not checked for zero because the clamp below lifts it to at least 0.3, keeping
        // flow positive.
        if (pmp == 0f || sprCd == 0f || widthValue == 0f || realRate == 0f) {
            return
        }
        var curSpeed = speed
        val flowFactor = realRate / 666.6 * widthValue * 60
        var tmin = pmp / flowFactor
        var tmax = sprCd / flowFactor
        if (tmin < 0.30000001192092896) tmin = 0.30000001192092896
        if (tmin > 13.800000190734863) tmin = 13.800000190734863
        if (tmax < 0.30000001192092896) tmax = 0.30000001192092896
        if (tmax > 13.800000190734863) tmax = 13.800000190734863
        tmax = tmax.coerceAtLeast(tmin)
        // keep the speed inside the range the pump can serve at this dosage
        if (curSpeed.toDouble() !in tmin..tmax) {
            if (curSpeed < tmin) {
                curSpeed = tmin.toFloat()
            }
            if (curSpeed > tmax) {
                curSpeed = tmax.toFloat()
            }
        }

        val flow = (curSpeed * widthValue * 60).toDouble()
        var vmin = pmp * 666.6 / flow
        var vmax = sprCd * 666.6 / flow
        // Same bounds as calcMuForSpeed: floor 0.2, then cap at maxVal, then vmax raised to vmin.
        if (vmin < 0.2) vmin = 0.2
        if (vmin > maxVal) vmin = maxVal
        if (vmax < 0.2) vmax = 0.2
        if (vmax > maxVal) vmax = maxVal
        vmax = vmax.coerceAtLeast(vmin)
        val mode = RoundingMode.HALF_DOWN
        block.invoke(
            NumberUtils.round(tmin, 1, mode).toFloat(),
            NumberUtils.round(tmax, 1, mode).toFloat(),
            NumberUtils.round(vmin, 1, mode).toFloat() * 1000,
            NumberUtils.round(vmax, 1, mode).toFloat() * 1000,
        )
    }


    /**
     * True only when authorized, the serial has at least four characters, starts with "9"
     * (case-sensitive) and has '1' as its fourth character, and the server's fmu version exceeds
     * ver.minor; a missing allFirm compares as 0.
     */
    fun checkFmuVersion(ver: VersionInfo): Boolean {
        return AppState.isAuthorized && ver.serial.length >= 4 && ver.serial.startsWith(
            "9",
            false
        ) && ver.serial[3] == '1' && (AgsUser.allFirm?.fmu ?: 0L) > ver.minor.toLong()
    }

    /**
     * True when the server's app version is above the installed version code and the user is
     * authorized; both versions are logged first.
     */
    fun isUpdateApp(context: Context): Boolean {
        recordLog("AgsUser.appVersion:: ${AgsUser.appVersion}")
        val appVer = Logger.versionCode(context)
        recordLog("AgsUser.appVersion code:: $appVer")
        return AgsUser.appVersion > appVer && AppState.isAuthorized
    }

    /**
     * Writes to both Logger.record and logcat under "app_debug"; logAndRecord, log and writeLog
     * all forward here.
     */
    fun recordLog(data: String) {
        Logger.record(data)
        Log.v("app_debug", data)
    }

    /**
     * Reads fixed score indices into the shared fields; every alias property sees the new values
     * at once.
     */
    fun loadCalibration(data: ScoreCalculator) {
        data.scoreAt(42).toInt()
        averageAcreageValue = data.scoreAt(28)
        alphaPwmMin = data.scoreAt(47)
        alphaPwmMax = data.scoreAt(48)
        Log.v("app_debug", "pumpAndValve calib :::" + averageAcreageValue)

        radarMotorSpeedValue = data.scoreAt(43)

        // Index 34 is scaled by 1000, e.g. 1.2 becomes 1200, matching the ×1000 dosage the range
        // calculators take.
        dosingAmountValue = data.scoreAt(34) * 1000
        // toInt truncates, so 1.9 becomes pump mode 1.
        autoPumpModeType = data.scoreAt(30).toInt()
        singleAcreageValue = data.scoreAt(23)
        flySpeed = data.scoreAt(24)
        flyHeight = data.scoreAt(16)
        maxFlowForDoubleGun = data.scoreAt(104)
        Log.v(
            "app_debug",
            "水泵/阀门大小:" + averageAcreageValue + " 流量大小:" + maxFlowForDoubleGun + " 离心喷头大小/轮盘转速:" + radarMotorSpeedValue + " 水泵模式(1-% 2-L/mu):" + autoPumpModeType + " AB宽度:" + singleAcreageValue + " AB速度:" + flySpeed + " 最大速度:" + flyHeight + " 亩用量:" + dosingAmountValue + " 阀门最小值:" + alphaPwmMin + " 阀门最大值:" + alphaPwmMax
        )
    }

    /**
     * Uses the same serial gate as checkFmuVersion. A pmuSerial whose third character is '2' is
     * compared against pmuZ20 whatever the drone type, a drone type of exactly "Z20" also uses
     * pmuZ20, and everything else uses pmu; a missing allFirm compares as 0, and a failed gate
     * gives false.
     */
    fun checkPmu101(ver: VersionInfo, curDroneType: String): Boolean {
        if (AppState.isAuthorized && ver.serial.length >= 4 && ver.serial.startsWith(
                "9",
                false
            ) && ver.serial[3] == '1'
        ) {
            return if (ver.pmuSerial.length >= 4 && ver.pmuSerial[2] == '2') {
                val pmuZ20NeedUpdate =
                    (AgsUser.allFirm?.pmuZ20 ?: 0L) > ver.pmuVer.toLong()
                return pmuZ20NeedUpdate
            } else if (curDroneType == "Z20") {
                recordLog("curDroneType:: ${curDroneType}")
                recordLog("checkPmu AgsUser.allFirm?.pmuZ20:: ${AgsUser.allFirm?.pmuZ20}")
                val pmuNeedUpdate =
                    (AgsUser.allFirm?.pmuZ20 ?: 0L) > ver.pmuVer.toLong()
                return pmuNeedUpdate
            } else {
                recordLog("checkPmu AgsUser.allFirm?.pmu:: ${AgsUser.allFirm?.pmu}")
                recordLog("checkPmu ver.pmuVer:: ${ver.pmuVer}")
                val pmuNeedUpdate =
                    (AgsUser.allFirm?.pmu ?: 0L) > ver.pmuVer.toLong()
                return pmuNeedUpdate
            }
        }
        return false
    }

    /**
     * The index here is the stored unit index, not necessarily the language; 0 or any unknown
     * index formats num unchanged through formatFloat.
     */
    fun getAreaAtLanguageIndex(index: Int, num: Float, round: Int): String {
        return when (index) {
            1 -> {
                ViewUtils.formatDouble(num * 0.164736921, round)
            }

            2 -> {
                ViewUtils.formatDouble(num * 0.066666667, round)
            }

            3 -> {
                ViewUtils.formatDouble(num * 0.4166666666666667, round)
            }

            4 -> {
                ViewUtils.formatDouble(num * 0.6666666666666666, round)
            }

            else -> ViewUtils.formatFloat(num, round)
        }
    }

    /**
     * Uses the same conversion as getAreaWithUnit's siblings, passes 1 to formatDouble for values
     * above 1000 and 2 otherwise, and appends the unit with no space; an index beyond area_units
     * throws.
     */
    fun getAreaWithUnit(context: Context, area: Float): String {
        val appConfig: SharedPreferences = context.getSharedPreferences("appEFT", 0)
        val index = appConfig.getInt("area", languageIndex)
        val value = when (index) {
            1 -> area * 0.164736921
            2 -> area * 0.066666667
            3 -> area * 0.4166666666666667
            4 -> area * 0.6666666666666666
            else -> area.toDouble()
        }
        val unit = context.resources.getStringArray(R.array.area_units)[index]
        return ViewUtils.formatDouble(value, if (value > 1000.0) 1 else 2) + unit
    }

    /**
     * Reports whether any of the three radar versions the drone reports is behind the server's.
     * Versions that are null become empty strings and then count as current.
     */
    fun isRadarOutdated(version: VersionInfo): Boolean {
        val serial = version.tRadarVer ?: ""
        val hardware = version.hardware ?: ""
        val firmware = version.firmware ?: ""

        recordLog(
            "checkAllRadar net tRadarVer: " + serial +
                    " fRadarVer: " + hardware +
                    " bRadarVer: " + firmware +
                    " local tRadarVer: " + AgsUser.allFirm?.radar +
                    " fRadarVer: " + AgsUser.allFirm?.fradar +
                    " bRadarVer: " + AgsUser.allFirm?.bradar
        )

        val tempNeedLocal = when {
            serial.length >= 4 && serial[0] != 'M' && serial[0] == 'E' -> {
                // Needs at least four characters; shorter E-serials count as current.
                val preCode = serial.substring(0, 4)
                val needCode = serial.substring(4)
                // Only the exact serial EB00190110 makes this true; allFirm.radar is logged above
                // but not compared.
                preCode == "EB00" && needCode == "190110"
            }

            else -> {
                false
            }
        }

        val fanRadarIndex = when {
            hardware.length >= 4 && hardware[0] != 'M' && hardware[0] == 'E' -> {
                // Expected form is two-character prefix, any third character, 'V', then a numeric
                // version, e.g. E1xV12 gives version 12. A non-numeric tail counts as 0.
                val preCode = hardware.substring(0, 2)
                val needCode = hardware.substring(3, 4)
                val index = hardware.substring(4).toIntOrNull() ?: 0
                // Outdated when the server's fradar is larger, e.g. E1xV12 against fradar 13 gives
                // 13 > 12, true; a missing allFirm gives 0 and false.
                preCode == "E1" && needCode == "V" && (AgsUser.allFirm?.fradar?.toLong() ?: 0L) > index
            }

            else -> {
                false
            }
        }

        val bradarIndex = when {
            // Same layout as the fan radar check, but with prefix E2 and compared against bradar,
            // e.g. E2aV5 with bradar 6 is outdated.
            firmware.length >= 4 && firmware[0] != 'M' && firmware[0] == 'E' -> {
                val preCode = firmware.substring(0, 2)
                val needCode = firmware.substring(3, 4)
                val index = firmware.substring(4).toIntOrNull() ?: 0
                preCode == "E2" && needCode == "V" && (AgsUser.allFirm?.bradar?.toLong() ?: 0L) > index
            }

            else -> {
                false
            }
        }

        // All three checks are always evaluated, so all three are logged even when one already
        // decides the result.
        return fanRadarIndex || bradarIndex || tempNeedLocal
    }

    /**
     * Returns true when no drone state exists or its sender is not linked, the inverse of
     * isConnected; isNotConnected forwards here.
     */
    fun isCurrentConnected(): Boolean {
        return AppState.getCurrentDroneState()?.commandSender?.isLinked() != true
    }

    /**
     * Resets a stored rtkType of 1 to 0 in the "configEFT" preferences unless the device type is
     * MK15 or G20; any other rtkType value is left as it is.
     */
    fun reduceSpend(context: Context, deviceType: String) {
        val appConfig: SharedPreferences = context.getSharedPreferences("configEFT", 0)
        if (appConfig.getInt("rtkType", 0) == 1 && deviceType != "MK15" && deviceType != "G20") {
            CommonHelpers.putIntPref(appConfig, "rtkType", 0)
        }
    }

    fun loadImage(imageView: ImageView, xmgUrl: String?, width: Int, height: Int) {
        var imgUrl = xmgUrl
        // A null URL becomes an empty string, so the loader still gets a request.
        if (imgUrl == null) {
            imgUrl = ""
        }
        val context = imageView.context
        // Double-checked creation: the second read inside the lock keeps two threads from each
        // building and storing a loader.
        val instance = SingletonHolder.instance ?: synchronized(SingletonHolder.INSTANCE) {
            SingletonHolder.instance ?: ToastUtils.createImageLoader(
                context
            ).also { SingletonHolder.instance = it }
        }
        // Placeholder and error images are cleared, so the view keeps its current content until
        // the load succeeds.
        val request = RequestBuilder(imageView.context)
        request.data = imgUrl
        request.target = AnimatableTarget(imageView)
        request.placeholder = null
        request.error = null
        request.placeholderResId = 0
        request.width = width
        request.height = height
        instance.load(request.build())

    }

    /**
     * Example: 3725 seconds gives 1 hour, 2 minutes, 5 seconds, formatted "1:02:05", or "1:02"
     * without seconds; 125 seconds gives "2:05" or "2", since minutes are zero-padded only after
     * an hour part.
     */
    fun formatTime(seconds: Long, isNeedSeconds: Boolean): String {
        val sBuilder = StringBuilder()
        val hours = seconds / 3600
        val minutes = seconds % 3600 / 60
        val remainingSeconds = seconds % 60
        if (hours > 0) {
            sBuilder.append("$hours:")
        }
        if (hours > 0) {
            sBuilder.append(String.format("%02d", minutes))
        } else {
            sBuilder.append(minutes.toString())
        }
        if (isNeedSeconds) {
            sBuilder.append(String.format(":%02d", remainingSeconds))
        }
        return sBuilder.toString()
    }

    fun formatLatLng(point: LatLng2): String {
        return ViewUtils.formatDouble(point.lat, 7) + ViewUtils.formatDouble(point.lng, 7) + "}"
    }

    /**
     * Reads the array as lat, lng pairs, e.g. [1.0, 2.0, 3.0, 4.0] gives (1, 2) and (3, 4); an odd
     * length throws on the last i + 1.
     */
    fun arrayToLatLngs(data: DoubleArray): ArrayList<LatLng2> {
        val list = ArrayList<LatLng2>()
        for (i in data.indices step 2) {
            list.add(LatLng2(data[i], data[i + 1]))
        }
        return list
    }

    /**
     * Null gives an empty list, and empty rings after the first are dropped, so output indices can
     * shift against the input.
     */
    fun arraysToLatLngs(data: Array<DoubleArray>?): List<ArrayList<LatLng2>> {
        if (data == null) {
            return emptyList()
        }
        val list = ArrayList<ArrayList<LatLng2>>()
        for ((index, points) in data.withIndex()) {
            // the first ring is kept even when it is empty
            if (index != 0 && points.isEmpty()) {
                continue
            }
            list.add(arrayToLatLngs(points))
        }
        return list
    }

    /**
     * Flattens to lat, lng pairs, the inverse of arrayToLatLngs.
     */
    fun latLngsToArray(data: List<LatLng2>): DoubleArray {
        val list = ArrayList<Double>()
        for (point in data) {
            list.add(point.lat)
            list.add(point.lng)
        }
        return list.toDoubleArray()
    }

    fun latLngsToArrays(data: List<List<LatLng2>>): Array<DoubleArray> {
        val list = ArrayList<DoubleArray>()
        // Mirrors arraysToLatLngs, e.g. rings [a, b], [], [c] give two arrays.
        for ((index, ring) in data.withIndex()) {
            if (index == 0 || ring.isNotEmpty()) {
                list.add(latLngsToArray(ring))
            }
        }
        return list.toTypedArray()
    }

    fun arrayToBreakPoints(data: DoubleArray, heights: DoubleArray?): ArrayList<BreakPoint> {
        val list = ArrayList<BreakPoint>()
        for (i in data.indices step 2) {
            // Heights are indexed by point number i / 2; a missing, empty or short heights array
            // gives 0.0, e.g. six values with heights [5.0] give heights 5.0, 0.0, 0.0.
            val height = if (heights != null && heights.isNotEmpty() && i / 2 < heights.size) {
                heights[i / 2]
            } else {
                0.0
            }
            list.add(BreakPoint(data[i], data[i + 1], height))
        }
        return list
    }

    fun latLngsToBreakPoints(ring: List<LatLng2>, heights: DoubleArray?): ArrayList<BreakPoint> {
        val list = ArrayList<BreakPoint>()
        for ((index, point) in ring.withIndex()) {
            // A non-empty heights array must have at least as many entries as the ring; a shorter
            // one throws.
            val height = if (heights != null && heights.isNotEmpty()) heights[index] else 0.0
            list.add(BreakPoint(point.lat, point.lng, height))
        }
        return list
    }

    /**
     * Each item's toString becomes one entry, in list order.
     */
    fun markersToStrings(data: List<MarkerItem>): Array<String> {
        val list = ArrayList<String>()
        for (item in data) {
            list.add(item.toString())
        }
        return list.toTypedArray()
    }

    /**
     * Each string is comma-separated: lat, lng, a flag passed to the constructor (1 is true),
     * selected, then optional type, height, speed, radius, action, param and mode. Fewer than four
     * fields or a non-numeric field throws, e.g. "30.1,120.2,1,0,2" sets only type 2 among the
     * optional fields.
     */
    fun stringsToMarkers(data: Array<String>): ArrayList<MarkerItem> {
        val list = ArrayList<MarkerItem>()
        for (s in data) {
            val parts = s.split(",")
            val lat = parts[0].toDouble()
            val lng = parts[1].toDouble()
            val item = MarkerItem(lat, lng, parts[2].toInt() == 1, 0)
            item.selected = parts[3].toInt() == 1
            // optional fields, absent in older records
            if (parts.size > 4) {
                item.type = parts[4].toInt()
            }
            if (parts.size > 5) {
                item.height = parts[5].toFloat()
            }
            if (parts.size > 6) {
                item.speed = parts[6].toFloat()
            }
            if (parts.size > 7) {
                item.radius = parts[7].toFloat()
            }
            if (parts.size > 8) {
                item.action = parts[8].toInt()
            }
            if (parts.size > 9) {
                item.param = parts[9].toInt()
            }
            if (parts.size > 10) {
                item.mode = parts[10].toInt()
            }
            list.add(item)
        }
        return list
    }

    fun runAsync(block: () -> Unit) {
        // GlobalScope with no dispatcher runs on Dispatchers.Default and is tied to no lifecycle,
        // so the block is not cancelled when a screen closes.
        GlobalScope.launch { block() }
    }

    fun setHtmlText(context: Context, tv: TextView, resId: Int) {
        val imageGetter = HtmlImageGetter(context)
        val string = context.getString(resId)
        // HtmlImageGetter supplies the drawables for any img tags in the string resource.
        tv.text = Html.fromHtml(string, Html.FROM_HTML_MODE_COMPACT, imageGetter, null)
    }

    fun showConfirmDialog(
        context: Context,
        chkMessage: String,
        confirmFunc: (() -> Unit)?,
        cancelFunc: (() -> Unit)?
    ) {
        // Null callbacks are allowed; the wrapping lambdas then do nothing when a button is
        // pressed.
        val confirmConfig = PopupConfig().apply {
            isCancelable = true
            showCancel = true
            buttonBackground = R.drawable.button_selector_common
            buttonTextColor = R.color.text_white
            showDivider = true
            title = chkMessage
            confirmCallback = { confirmFunc?.invoke() }
            cancelCallback = { cancelFunc?.invoke() }
        }
        CommonHelpers.launchTask(context, confirmConfig)
    }

    /**
     * Fills the max_range string with the unit for the stored index; an index beyond area_units
     * throws.
     */
    fun setMaxAreaUnitText(altitudeView: TextView) {
        val context = altitudeView.context
        val units = altitudeView.resources.getStringArray(R.array.area_units)
        altitudeView.text = context.getString(
            R.string.max_range,
            units[context.getSharedPreferences("appEFT", 0).getInt("area", languageIndex)]
        )
    }

    // ---- The names the screens use for the values and helpers above (one value, two names) ----

    /** Pump/valve size (% or PWM), the same value as [averageAcreageValue]. */
    var pumpValveSize: Float
        get() = averageAcreageValue
        set(value) { averageAcreageValue = value }

    /** Spray width of AB work, the same value as [singleAcreageValue]. */
    var abWidth: Float
        get() = singleAcreageValue
        set(value) { singleAcreageValue = value }

    /** The spray width; the same value as [abWidth]. */
    val sprayWidth: Float get() = singleAcreageValue

    /** AB speed, the same value as [flySpeed]. */
    var abSpeed: Float
        get() = flySpeed
        set(value) { flySpeed = value }

    /** The maximum speed, kept in [flyHeight] (see its comment). */
    var maxSpeed: Float
        get() = flyHeight
        set(value) { flyHeight = value }

    /** Dosage per mu in ml (scaled by 1000), the same value as [dosingAmountValue]. */
    var dosagePerMu: Float
        get() = dosingAmountValue
        set(value) { dosingAmountValue = value }

    /** The dosage per mu in ml; the same value as [dosagePerMu]. */
    val sprayMu: Float get() = dosingAmountValue

    /** Centrifugal nozzle size / spinner speed, the same value as [radarMotorSpeedValue]. */
    var wheelSpeed: Float
        get() = radarMotorSpeedValue
        set(value) { radarMotorSpeedValue = value }

    /** The spreader's disc speed; the same value as [wheelSpeed]. */
    val seedSpeed: Float get() = radarMotorSpeedValue

    /** Flow size in ml/min, the same value as [maxFlowForDoubleGun]. */
    var flowSize: Float
        get() = maxFlowForDoubleGun
        set(value) { maxFlowForDoubleGun = value }

    /** The flow in ml/min; the same value as [flowSize]. */
    val sprayMlMin: Float get() = maxFlowForDoubleGun

    /** Pump mode (1 = %, 2 = L/mu), the same value as [autoPumpModeType]. */
    var pumpMode: Int
        get() = autoPumpModeType
        set(value) { autoPumpModeType = value }

    /** The valve's lowest PWM, the same value as [alphaPwmMin]. */
    val minValve: Float get() = alphaPwmMin

    /** The phone codes offered on the sign-in screens: [countryCode]. */
    val countryCodes: Array<String> get() = countryCode

    fun getLanguageCode(): String = currentLanguage

    /**
     * The property languageIndex already compiles to a JVM getter named getLanguageIndex, so this
     * function needs another JVM name to avoid a signature clash.
     */
    @JvmName("languageIndexValue")
    fun getLanguageIndex(): Int = languageIndex

    /**
     * Whether a seeder is on board: its device reports (the seed device data, AppState.signalE)
     * have arrived. The work parameters then use the seed fields (valve size, kg per mu, seed
     * mode and speed) instead of the spray fields.
     */
    fun isSeeder(): Boolean = AppState.signalE.value != null

    /** The same check as [isSeeder], under the name the parameter layout's save uses. */
    fun isSeedMode(): Boolean = isSeeder()

    /** True when no drone is linked: [isCurrentConnected]. */
    fun isNotConnected(): Boolean = isCurrentConnected()

    /**
     * Takes any Number so callers with Int or Double need not convert.
     */
    fun setPumpAndValve(v: Number) = pumpAndValve(v.toFloat())

    fun logAndRecord(data: String) = recordLog(data)

    fun log(data: String) = recordLog(data)

    fun writeLog(data: String) = recordLog(data)

    fun updateFrom(data: ScoreCalculator) = loadCalibration(data)

    fun checkPmuVersion(ver: VersionInfo, curDroneType: String): Boolean = checkPmu101(ver, curDroneType)

    fun checkRadarVersions(version: VersionInfo): Boolean = isRadarOutdated(version)

    fun isAppUpdateNeeded(context: Context): Boolean = isUpdateApp(context)

    fun setConvertedValue(context: Context, area: Float, valueView: TextView) = getFleetStrFloat(context, area, valueView)

    fun formatAreaText(context: Context, area: Float): String = getAreaWithUnit(context, area)

    fun formatArea(context: Context, area: Float): String = getAreaWithUnit(context, area)

    fun formatByArea(context: Context, area: Float): String = getAreaWithUnit(context, area)

    /**
     * This overload takes an explicit unit index instead of reading the preference.
     */
    fun formatByArea(index: Int, num: Float, round: Int): String = getAreaAtLanguageIndex(index, num, round)

    fun getAreaUnitLabel(context: Context): String = getDistFormatString(context)

    fun setAreaUnitText(view: TextView) {
        view.text = getDistFormatString(view.context)
    }

    fun formatDuration(seconds: Long, isNeedSeconds: Boolean): String = formatTime(seconds, isNeedSeconds)

    fun formatCoordinate(point: LatLng2): String = formatLatLng(point)

    /**
     * JvmStatic lets Java call this on PumpUtils directly, without going through INSTANCE.
     */
    @JvmStatic
    fun parseConfigItems(data: Array<String>): ArrayList<MarkerItem> = stringsToMarkers(data)

    /**
     * Collects its varargs into an array and parses each string the way stringsToMarkers does.
     */
    fun parseTrack(vararg data: String): ArrayList<MarkerItem> = stringsToMarkers(arrayOf(*data))

    /** The speed and dosage ranges for a dosage: [calcMuForSpeed]. */
    fun calcMuRange(
        pumpRate: Float,
        speed: Float,
        widthValue: Float,
        maxVal: Double,
        callback: (Float, Float, Float, Float) -> Unit,
    ) = calcMuForSpeed(pumpRate, speed, widthValue, maxVal, callback)

    /** The route records of [data] (MarkerItem.toString of each point, or the strings themselves). */
    fun toStringArray(data: List<*>): Array<String> = Array(data.size) { data[it].toString() }

    /**
     * Forwards to latLngsToArrays, so the first ring is kept even when empty and later empty rings
     * are dropped.
     */
    fun toDoubleArrays(data: List<List<LatLng2>>): Array<DoubleArray> = latLngsToArrays(data)

    fun toFlatDoubleArray(data: List<LatLng2>): DoubleArray = latLngsToArray(data)

    fun toCoordinateArray(data: List<LatLng2>): DoubleArray = latLngsToArray(data)

    /**
     * Both this and toPointList pair values as lat, lng and throw on an odd length.
     */
    fun toLatLngList(data: DoubleArray): ArrayList<LatLng2> = arrayToLatLngs(data)

    fun toPointList(data: DoubleArray): ArrayList<LatLng2> = arrayToLatLngs(data)

    fun toPointLists(data: Array<DoubleArray>?): List<ArrayList<LatLng2>> = arraysToLatLngs(data)

    /**
     * Same conversion as toPointLists, with null giving an empty list.
     */
    fun splitBoundary(data: Array<DoubleArray>?): List<ArrayList<LatLng2>> = arraysToLatLngs(data)

    /**
     * Heights follow arrayToBreakPoints' rule: missing or short heights become 0.0.
     */
    fun toPoint3dList(data: DoubleArray, heights: DoubleArray?): ArrayList<BreakPoint> = arrayToBreakPoints(data, heights)

}
