/*
 * Turns a snapshot of device status entries into warning lists for display. Each entry's key gives
 * a main type and a sub type, and its info payload is decoded by bit flags or code values into
 * text taken from string resources or prebuilt templates. A singleton keeps a map of active
 * warnings keyed by message text across calls: a message not yet in that map is added to it and to
 * the pending list, while a repeat only refreshes its creation time. After every entry is handled,
 * active warnings not produced in this call are dropped once their age exceeds their priority
 * value. collectAlerts loads the templates on first use and returns the remaining active warnings
 * paired with the newly raised ones.
 */
package app.blocks

import android.content.Context
import app.core.DroneStatus
import protocol.BatteryInfo
import protocol.Block17 as EFTBoomSensorData
import protocol.Block12 as EFTSeedData
import app.core.FCUInfo
import app.core.ImuInfo as IMUData
import app.core.ShortBuffer
import app.core.ShortQuad as WARNData
import app.messages.imuErrorText
import app.messages.warningFor
import java.util.concurrent.ConcurrentHashMap

/**
 * All state lives in singleton fields, so every caller of collectAlerts shares the same cache,
 * counters and templates.
 */
object AlertCollector {

    /**
     * When set, the next collectAlerts call empties the active map after building its result and
     * then resets the flag. The caller still gets that call's list, and every message counts as
     * new on the call after.
     */
    var shouldClearCache: Boolean = false
    /**
     * Last IMU seqA seen by the imuErrorText check. It starts at 0, so a seqA of 0 is not reported
     * until the value changes away and back.
     */
    var lastSensorCode = 0
    /**
     * Counts calls in the 0x0B battery branch. It increments on every such call and is reset only
     * once it has reached 5 and the flags are zero.
     */
    var fcuSkipCount = 0
    /**
     * Debounce counter for the 0x0A battery branch: nonzero flags must arrive on five calls before
     * battery names are emitted, and zero flags reset it. Example: flags 0x03 on calls one to four
     * give nothing, and the fifth and later calls give the bit 0 and bit 1 names until the flags
     * return to 0.
     */
    var batterySkipCount = 0
    /**
     * Last IMU seqG value. Its warning fires only when the value changes, and the initial 0 means
     * a first seqG of 0 is silent.
     */
    var lastThrowsCode = 0
    /**
     * Last IMU headingX value, used the same way for change-only reporting of codes 21, 22, 31 and
     * 32.
     */
    var lastContinueCode = 0
    /**
     * Last IMU seqA seen by the navigation check. It is kept apart from lastSensorCode so both
     * checks react to the same change.
     */
    var lastImuCode = 0

    /**
     * Nine lists of eight templates, indexed by FCU payload byte and then by bit. The list is
     * empty until loadTemplates runs, and that emptiness is what triggers the load in
     * collectAlerts.
     */
    var fcuTemplates = mutableListOf<MutableList<Warning>>()
    /**
     * Five seed templates, matched to bits 0 to 4 of the seed packet's first byte.
     */
    val eftSeedTemplates = mutableListOf<Warning>()
    val batteryTemplates = mutableListOf<Warning>()
    val batteryAltTemplates = mutableListOf<Warning>()
    val sensorTemplates = mutableListOf<Warning>()
    val boomTemplates = mutableListOf<Warning>()
    val boomExtraTemplates = mutableListOf<Warning>()
    /**
     * Active warnings keyed by message text, or by composed text for IMU navigation warnings.
     * Presence here decides whether a message is new, and createTime on the stored warning drives
     * expiry.
     */
    val activeItemsByKey = ConcurrentHashMap<String, Warning>()
    /**
     * Reused list of warnings first raised during the current call. It is cleared at the start of
     * every call and returned directly, so a caller that keeps it must copy it before the next
     * call.
     */
    val pendingItems = mutableListOf<Warning>()

    /**
     * Runs one collection pass. For each snapshot entry it decodes the payload by main type,
     * writes that entry's warnings into extraInfo of the status found under its label, and adds
     * them to this call's alerts; then it expires stale active warnings. It returns the active
     * warnings still held after expiry first and the newly raised ones second. Main types with no
     * branch below are ignored.
     */
    fun collectAlerts(
        context: Context,
        snapshot: ConcurrentHashMap<String, DroneStatus>,
        shortBuffer: ShortBuffer?
    ): Pair<List<Warning>, MutableList<Warning>> {
        // Templates load lazily on the first call. loadTemplates replaces fcuTemplates with nine
        // lists, so later calls skip this step.
        if (fcuTemplates.isEmpty()) {
            loadTemplates(context)
        }

        val pendingAlerts = pendingItems
        // Cleared before decoding so the returned pending list holds only warnings first seen in
        // this call.
        pendingAlerts.clear()

        val alerts =  mutableListOf<Warning>()
        // This single timestamp is stamped on every warning created or refreshed in the pass,
        // except the IMU ones, which read the clock again.
        val timestamp = System.currentTimeMillis()
        val activeCache = activeItemsByKey

        // ConcurrentHashMap iterators are weakly consistent, so entries changed elsewhere during
        // the pass may or may not be seen, and no exception is thrown.
        val iterator = snapshot.entries.iterator()
        while (iterator.hasNext()) {
            val (key, pair) = iterator.next()

            // PairId.parse splits the key. Index 0 picks a branch below, and index 1 is the sub
            // type used by the battery branch.
            val pairId = PairId.parse(key)
            val mainType = pairId[0]
            val subType = pairId[1]


            when (mainType) {
                0x0001.toShort() -> {
                    val flaggedAlerts = mutableListOf<Warning>()

                    // The FCU payload is read bit by bit over bytes 0 to 8, each byte against its
                    // matching template list, so data must hold at least nine bytes.
                    val rawPayload = pair.info as FCUInfo

                    for (byteIndex in 0..8) {
                        for (bitIndex in 0..7) {
                            val isSet = ((rawPayload.data[byteIndex].toInt() shr bitIndex) and 1) == 1
                            if (isSet) {
                                // Each set bit picks one template; for example, byte 2 bit 5 uses
                                // fcuTemplates[2][5].
                                val template = fcuTemplates[byteIndex][bitIndex]
                                var message = template.warnString

                                // For byte 0 bit 2, the template text is replaced by one chosen
                                // from shortBuffer samples, but only when a buffer was passed in.
                                if (byteIndex == 0 && bitIndex == 2 && shortBuffer != null) {
                                    val payload = shortBuffer.samples
                                    val high = payload[5].toInt()
                                    val diff = payload[6].toInt()
                                    val limit = payload[4].toInt()
                                    val hasSecondary = diff in 95..120
                                    val hasHigh = limit in 140..160

                                    // A limit outside 140..160 is checked first, then a diff
                                    // outside 95..120; only both in range give difterr. Example:
                                    // limit 150 with diff 90 gives diffsuperended, while limit 130
                                    // gives difterrcont whatever diff is.
                                    message = when {
                                        !hasHigh -> context.getString(R.string.difterrcont)
                                        !hasSecondary -> context.getString(R.string.diffsuperended)
                                        else -> context.getString(R.string.difterr)
                                    }
                                }

                                val warning = Warning(template.code, message, template.descString, template.priority, timestamp)

                                // Templates with empty text (byte 0 bit 3 and byte 8 bits 5 to 7)
                                // are dropped here, so those bits never raise a warning.
                                if (!message.isNullOrBlank()) {
                                    // This stamps the shared template object, not only the new
                                    // warning.
                                    template.createTime = timestamp
                                    flaggedAlerts += warning
                                    val activeList = activeCache
                                    // A new text is cached and reported as pending. A known text
                                    // keeps its cached warning and only refreshes its time, so
                                    // expiry counts from now. The same pattern repeats in the
                                    // other branches.
                                    if (activeList[message] == null) {
                                        activeList[message] = warning
                                        pendingAlerts.add(warning)
                                    } else {
                                        activeCache[message]?.let {
                                            it.createTime = timestamp
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // Each pass replaces the entry's previous warning list, so bits that have
                    // cleared drop out of it.
                    snapshot[pair.label]?.extraInfo = flaggedAlerts
                    alerts.addAll(flaggedAlerts)
                }

                0x000A.toShort() -> {
                    // A null battery payload skips the entry entirely, leaving its extraInfo as it
                    // was.
                    if (pair.info == null) continue

                    val batteryAlerts = mutableListOf<Warning>()

                    val detail = pair.info as BatteryInfo
                    val system = detail.id
                    // capacity is treated as a bit field here, not as a charge level.
                    val flags = detail.capacity

                    val conflicts: List<String> = when (system) {
                        0x0A.toByte() -> {
                            val messages = mutableListOf<String>()
                            // With flags 0 the short-circuit skips the increment and only resets
                            // the counter. With nonzero flags the counter increments, and messages
                            // come out from the fifth call on.
                            if (flags == 0 || ++batterySkipCount >= 5) {
                                if (flags == 0) {
                                    batterySkipCount = 0
                                } else {
                                    val batteryName: List<String> = listOf(
                                        context.getString(R.string.batt1),
                                        context.getString(R.string.batt2),
                                        context.getString(R.string.batt3),
                                        context.getString(R.string.batt4),
                                        context.getString(R.string.batt5),
                                        context.getString(R.string.batt6),
                                        context.getString(R.string.batt7),
                                        context.getString(R.string.batt8)
                                    )
                                    val batteryNameTemp: List<String> = listOf(
                                        context.getString(R.string.battem1),
                                        context.getString(R.string.battem2),
                                        context.getString(R.string.battem3),
                                        context.getString(R.string.battem4),
                                        context.getString(R.string.battem5),
                                        context.getString(R.string.battem6),
                                        context.getString(R.string.battem7),
                                        context.getString(R.string.battem8)
                                    )

                                    for (bit in 0..7) {
                                        if (((flags shr bit) and 1) == 1) {
                                            // Sub type 1 selects the batt names and sub type 2 the
                                            // battem names. Any other sub type yields no text,
                                            // even after the debounce.
                                            when (subType) {
                                                0x0001.toShort() -> messages += batteryName[bit]
                                                0x0002.toShort() -> messages += batteryNameTemp[bit]
                                            }
                                        }
                                    }
                                }
                            }
                            messages
                        }

                        0x0B.toByte() -> {
                            val messages = mutableListOf<String>()
                            // The counter increments on every call here, whatever the flags, and
                            // is reset only when it has reached 5 and the flags are 0. The
                            // messages list stays empty in every case.
                            if (++fcuSkipCount >= 5) {
                                if (flags == 0) {
                                    fcuSkipCount = 0
                                } else {
                                    // 仅读取文本，不加入结果
                                    if ((flags and 1) == 1) context.getString(R.string.cal_fault)
                                    if ((flags shr 1 and 1) == 1) context.getString(R.string.cal_fault1)
                                    if ((flags shr 2 and 1) == 1) context.getString(R.string.cal_fault2)
                                    if ((flags shr 3 and 1) == 1) context.getString(R.string.cal_fault3)
                                    if ((flags shr 4 and 1) == 1) context.getString(R.string.cal_fault4)
                                    if ((flags shr 5 and 1) == 1) context.getString(R.string.cal_fault5)
                                    if ((flags shr 6 and 1) == 1) context.getString(R.string.cal_fault6)
                                    if ((flags shr 7 and 1) == 1) context.getString(R.string.cal_fault7)
                                    if ((flags shr 8 and 1) == 1) context.getString(R.string.cal_fault8)
                                    if ((flags shr 9 and 1) == 1) context.getString(R.string.cal_fault9)
                                    if ((flags shr 10 and 1) == 1) context.getString(R.string.cal_fault10)
                                    if ((flags shr 11 and 1) == 1) context.getString(R.string.cal_fault11)
                                    if ((flags shr 12 and 1) == 1) context.getString(R.string.cal_fault12)
                                }
                            }
                            messages
                        }

                        0x0F.toByte() -> {
                            val mapped = mutableListOf<String>()
                            // Only the low byte selects a named fault, for values 1 to 5. Anything
                            // else falls back to a generic text, and only when the high byte is
                            // nonzero. Example: 0x0203 gives volidle, 0x0200 gives "BATTERY ERROR
                            // (512)", and 0x0006 gives nothing.
                            when (flags and 0x00FF) {
                                1 -> mapped += context.getString(R.string.batter_fault_bat)
                                2 -> mapped += context.getString(R.string.batter_fault_charging)
                                3 -> mapped += context.getString(R.string.batter_fault_volidle)
                                4 -> mapped += context.getString(R.string.batter_fault_chargotemp)
                                5 -> mapped += context.getString(R.string.batter_fault_circuitcur)
                                else -> if (flags and (0xFF shl 8) != 0) {
                                    mapped += "BATTERY ERROR ($flags)"
                                }
                            }
                            mapped
                        }

                        else -> emptyList()
                    }

                    // Inside this branch mainType is always 0x000A, so every battery message gets
                    // code 2.
                    var messages = conflicts.map {
                        when (mainType) {
                            0x000A.toShort() -> 2
                            else -> 1
                        } to it
                    }

                    for (entry in messages) {
                        val message = entry.second
                        if (message.isNullOrBlank()) continue

                        // Battery warnings have an empty description and priority 3000, which the
                        // expiry step compares against elapsed milliseconds.
                        val warning = Warning(entry.first, message, "", 3000, timestamp)

                        batteryAlerts += warning
                        val activeList = activeCache
                        if (activeList[message] == null) {
                            activeList[message] = warning
                            pendingAlerts.add(warning)
                        } else {
                            activeCache[message]?.let {
                                it.createTime = timestamp
                            }
                        }
                    }

                    snapshot[pair.label]?.extraInfo = batteryAlerts
                    alerts.addAll(batteryAlerts)
                }

                0x000C.toShort() -> {
                    val seedAlerts = mutableListOf<Warning>()

                    // Seed packet: bits 0 to 4 of byteAt0 select one of the five eftSeedTemplates.
                    val seedPacket = pair.info as EFTSeedData

                    for (bit in 0..4) {
                        if (((seedPacket.byteAt0 shr bit) and 1) == 1) {
                            val template = eftSeedTemplates[bit]
                            val message = template.warnString
                            if (message.isNullOrBlank()) continue
                            // The new warning copies the template's code, description and
                            // priority, and loadTemplates sets that priority to 3000.
                            val warning = Warning(template.code, message, template.descString, template.priority, timestamp)

                            seedAlerts += warning
                            val activeList = activeCache
                            if (activeList[message] == null) {
                                activeList[message] = warning
                                pendingAlerts.add(warning)
                            } else {
                                activeCache[message]?.let {
                                    it.createTime = timestamp
                                }
                            }
                        }
                    }

                    snapshot[pair.label]?.extraInfo = seedAlerts
                    alerts.addAll(seedAlerts)
                }

                0x0011.toShort() -> {
                    val boomAlerts = mutableListOf<Warning>()

                    // Boom payload: bits 0 to 3 of wordAt1 map to the four boomTemplates in order.
                    val boomPacket = pair.info as EFTBoomSensorData
                    for (index in 0..3) {
                        val isSet = ((boomPacket.wordAt1 shr index) and 1) == 1
                        if (isSet) {
                            val message = boomTemplates[index].warnString
                            if (message.isNullOrBlank()) continue
                            // Every newly raised boom fault reports the same generic eft_haserror
                            // text as pending, while the specific text is what gets cached.
                            val friendlyMessage = boomExtraTemplates[0].warnString
                            val activeList = activeCache
                            // The cached copy gets priority 3000 and the current time so expiry
                            // has a baseline. extraInfo and alerts receive the template object
                            // itself instead.
                            val template = Warning(1, message, "", 3000, timestamp)
                            boomAlerts += boomTemplates[index]
                            if (activeList[message] == null) {
                                activeList[message] = template
                                pendingAlerts.add(Warning(1, friendlyMessage))
                            } else {
                                activeCache[message]?.let {
                                    it.createTime = timestamp
                                }
                            }
                        }
                    }

                    snapshot[pair.label]?.extraInfo = boomAlerts
                    alerts.addAll(boomAlerts)
                }

                0x0096.toShort() -> {
                    val quadPayload = pair.info as WARNData
                    // warningFor derives the code and text from the quad payload. Only those two
                    // are kept, with the priority fixed at 3000.
                    val quadWarning = warningFor(context, quadPayload)
                    val quadMessage = quadWarning.warnString
                    // 空告警跳过此条目
                    if (quadMessage.isNullOrBlank()) continue
                    val quadTemplate = Warning(
                        quadWarning.code,
                        quadMessage,
                        "",
                        3000,
                        timestamp
                    )
                    val quadAlerts = ArrayList<Warning>().apply {
                        add(quadTemplate)
                    }
                    // This is only reached for nonblank text, so a blank quad warning leaves the
                    // entry's previous extraInfo in place.
                    snapshot[pair.label]?.extraInfo = quadAlerts
                    if (activeItemsByKey[quadMessage] == null) {
                        activeItemsByKey[quadMessage] = quadTemplate
                        pendingAlerts.add(quadTemplate)
                    } else {
                        activeItemsByKey[quadMessage]?.let {
                            it.createTime = timestamp
                        }
                    }
                    alerts.addAll(quadAlerts)
                }

                0x0097.toShort() -> {
                    // The IMU payload feeds four independent checks, each reporting only when its
                    // field differs from the value seen on the previous call. An unchanged field
                    // adds nothing to alerts, so its cached warning is removed once 3000 ms have
                    // passed since it was stamped.
                    val imu = pair.info as IMUData
                    val imuSeqA = imu.seqA.toInt()

                    var imuWarning: Warning? = null
                    if (lastImuCode != imuSeqA) {
                        lastImuCode = imuSeqA

                        // The default is blank text, so seqA values or sub codes without a mapping
                        // produce no warning.
                        var primary = 3 to ""

                        // seqA 0x12 is decoded through seqC, while 0x13 and 0x07 share one table
                        // read through seqB. Example: seqA 0x13 with seqB 0x04 gives motoralarm.
                        when (imuSeqA) {
                            0x0012 -> when (imu.seqC.toInt()) {
                                0x0003 -> primary = 3 to context.getString(R.string.nav_param)
                                0x0004 -> primary = 1 to context.getString(R.string.nav_starteruninit)
                                0x0005 -> primary = 2 to context.getString(R.string.nav_gps_lon)
                                0x0007 -> primary = 2 to context.getString(R.string.nav_midcontrl)
                                0x0008 -> primary = 2 to context.getString(R.string.nav_mid)
                                0x000A -> primary = 1 to context.getString(R.string.nav_gps_fault)
                                0x0010 -> primary = 1 to context.getString(R.string.nav_posidisconnt)
                                0x0012 -> primary = 3 to context.getString(R.string.nav_param)
                                0x0002 -> primary = 3 to context.getString(R.string.nav_inno)
                            }

                            0x0013, 0x0007 -> when (imu.seqB.toInt()) {
                                0x0004 -> primary = 1 to context.getString(R.string.motoralarm)
                                0x0005, 0x0012 -> primary = 1 to context.getString(R.string.pitch_error)
                                0x0007 -> primary = 2 to context.getString(R.string.nav_mid)
                                0x0008 -> primary = 2 to context.getString(R.string.nav_midcontrl)
                                0x0013 -> primary = 1 to context.getString(R.string.nav_posi)
                                0x001B -> primary = 1 to context.getString(R.string.nav_posidisconnt)
                                0x000A -> primary = 1 to context.getString(R.string.nav_innoinit)
                                0x000B -> primary = 2 to context.getString(R.string.nav_runinno)
                                0x000C -> primary = 1 to context.getString(R.string.nav_startinno)
                                0x000D -> primary = 1 to context.getString(R.string.nav_gps_fault)
                                0x000E -> primary = 1 to context.getString(R.string.nav_no_data)
                                0x000F -> primary = 1 to context.getString(R.string.nav_pitch)
                            }
                        }

                        val primaryMessage = primary.second
                        primaryMessage.isNullOrBlank()

                        if (!primaryMessage.isNullOrBlank()) {
                            // 按来源附加后缀
                            val secondaryCode = when (imuSeqA) {
                                0x0012 -> context.getString(R.string.imu_suffix_18)
                                0x0013, 0x0007 -> context.getString(R.string.imu_suffix_19)
                                else -> ""
                            }
                            // The composed text (for example the motoralarm text, a space, then
                            // imu_suffix_19) is both the cache key and the warning added to
                            // alerts. The warning always gets code 3, not the first value of
                            // primary.
                            val composed = "$primaryMessage $secondaryCode"
                            val warningTime = System.currentTimeMillis()
                            val created = Warning(3, composed, "", 3000, warningTime)

                            // The cache is consulted only when both parts are nonblank. A first
                            // sighting reports the primary and suffix texts as two separate
                            // pending warnings, not the composed one.
                            if (!primaryMessage.isNullOrBlank() && !secondaryCode.isNullOrBlank()) {
                                val lookup = activeCache[composed]
                                if (lookup == null) {
                                    activeCache[composed] = created
                                    pendingAlerts.addAll(
                                        listOf(
                                            Warning(3, primaryMessage, "", 3000, warningTime),
                                            Warning(3, secondaryCode, "", 3000, warningTime)
                                        )
                                    )
                                } else {
                                    lookup.createTime = warningTime
                                }
                            }
                            // This is set even when the suffix is blank, so the composed warning
                            // still goes to alerts without being cached.
                            imuWarning = created
                        }
                    }

                    if (imuWarning != null) {
                        alerts += imuWarning!!
                    }

                    val imuSeqH = imu.headingX.toInt()
                    var throwWarning: Warning? = null
                    if (imuSeqH != lastContinueCode) {
                        lastContinueCode = imuSeqH
                        // headingX codes map as follows: 21 to body_bottof, 22 and 32 to
                        // hatch_2check, and 31 to pump_bottom; all others stay silent.
                        val message = when (imuSeqH) {
                            21 -> context.getString(R.string.body_bottof)
                            22, 32 -> context.getString(R.string.hatch_2check)
                            31 -> context.getString(R.string.pump_bottom)
                            else -> ""
                        }
                        if (!message.isNullOrBlank()) {
                            val warningTime = System.currentTimeMillis()
                            val created = Warning(3, message, "", 3000, warningTime)
                            throwWarning = created
                            // An already cached text is left as it is here, without refreshing its
                            // createTime.
                            if (activeCache[message] == null) {
                                activeCache[message] = created
                                pendingAlerts.add(created)
                            }
                        }
                    }
                    if (throwWarning != null) {
                        alerts += throwWarning!!
                    }

                    val imuSeqG = imu.seqG.toInt()
                    var sequenceWarning: Warning? = null
                    if (imuSeqG != lastThrowsCode) {
                        lastThrowsCode = imuSeqG
                        // seqG codes 0, 1 and 3 map to texts, while 2 and any other value stay
                        // silent.
                        val message = when (imuSeqG) {
                            0 -> context.getString(R.string.detect_error)
                            1 -> context.getString(R.string.boom_error)
                            3 -> context.getString(R.string.pump_error)
                            else -> ""
                        }
                        if (!message.isNullOrBlank()) {
                            val warningTime = System.currentTimeMillis()
                            val created = Warning(3, message, "", 3000, warningTime)
                            sequenceWarning = created
                            if (activeCache[message] == null) {
                                activeCache[message] = created
                                pendingAlerts.add(created)
                            }
                        }
                    }
                    if (sequenceWarning != null) {
                        alerts += sequenceWarning!!
                    }

                    var fallbackWarning: Warning? = null
                    if (imuSeqA != lastSensorCode) {
                        lastSensorCode = imuSeqA
                        // imuErrorText turns the raw seqA into text. Because it is tracked by
                        // lastSensorCode, it fires on the same seqA changes as the navigation
                        // check above.
                        val message = imuErrorText(context, imu.seqA)
                        if (!message.isNullOrBlank()) {
                            val warningTime = System.currentTimeMillis()
                            val created = Warning(3, message, "", 3000, warningTime)
                            fallbackWarning = created
                            if (activeCache[message] == null) {
                                activeCache[message] = created
                                pendingAlerts.add(created)
                            }
                        }
                    }
                    if (fallbackWarning != null) {
                        alerts += fallbackWarning!!
                    }
                }
            }
        }

        // These are the warnings raised this call; active entries equal to one of them are
        // shielded from expiry.
        val outgoingAlerts = alerts.toSet()
        val currentAlerts = mutableListOf<Warning>()
        for ((key, alert) in activeItemsByKey) {
            if (!key.isNullOrBlank()) currentAlerts += alert
        }

        // The expiry candidates are the active warnings not produced in this call.
        val expiredSet = currentAlerts.toMutableSet().apply {
            removeAll(outgoingAlerts)
        }

        val expiredAlerts = mutableListOf<Warning>()
        for (entry in expiredSet) {
            // priority acts as a lifetime in milliseconds. Example: with createTime 10000,
            // timestamp 13500 and priority 3000, the age of 3500 exceeds 3000, so the entry is
            // removed by its text.
            if (timestamp - entry.createTime > entry.priority) {
                activeItemsByKey.remove(entry.warnString)
            }
        }

        // After removal, every remaining active warning is returned, including those raised or
        // refreshed in this call.
        for ((key, alert) in activeItemsByKey) {
            if (!key.isNullOrBlank()) expiredAlerts += alert
        }

        if (shouldClearCache) {
            activeItemsByKey.clear()
            shouldClearCache = false
        }

        return expiredAlerts to pendingAlerts
    }

    /**
     * Builds every template list from string resources. fcuTemplates is replaced outright, while
     * the other lists are appended to and so grow with each call; collectAlerts only calls this
     * while fcuTemplates is empty.
     */
    fun loadTemplates(context: Context) {
        val hatchNormalTitle = context.getString(R.string.hatchstatusnormal)
        val hatchNormalDesc = context.getString(R.string.hatchnormal)
        val hatchOpenTitle = context.getString(R.string.hatchstatusopen)
        val hatchOpenDesc = context.getString(R.string.hatchopen)
        // 基准状态码模板
        val baseTemplate1 = arrayListOf(
            Warning(1, context.getString(R.string.boom_up_to_position)),
            Warning(1, context.getString(R.string.boom_down_to_position)),
            Warning(1, context.getString(R.string.boom_lost_signal), ""),
            Warning(1, ""),
            Warning(2, context.getString(R.string.belt_left_working)),
            Warning(2, context.getString(R.string.belt_right_working)),
            Warning(1, context.getString(R.string.long_hose_recovered)),
            Warning(1, context.getString(R.string.frame_left_lock_to_position)),
        )

        // Each list holds exactly eight templates, one per bit. The list above serves byte 0,
        // where bit 2 is overridden from shortBuffer and bit 3 has empty text; this one serves
        // byte 1.
        val baseTemplate2 = arrayListOf(
            Warning(1, context.getString(R.string.frame_right_lock_to_position)),
            Warning(1, context.getString(R.string.sleeve_up_to_position)),
            Warning(1, context.getString(R.string.sleeve_down_to_position)),
            Warning(1, context.getString(R.string.sleeve_lost_signal)),
            Warning(1, context.getString(R.string.base_forward_to_position)),
            Warning(1, context.getString(R.string.base_back_to_position)),
            Warning(1, context.getString(R.string.base_lost_signal)),
            Warning(1, context.getString(R.string.left_dslide_OUT_to_position)),
        )

        val baseTemplate3 = arrayListOf(
            Warning(1, context.getString(R.string.left_dslide_IN_to_position)),
            Warning(1, context.getString(R.string.right_dslide_OUT_to_position)),
            Warning(3, context.getString(R.string.right_dslide_IN_to_position)),
            Warning(3, context.getString(R.string.left_hose_recovered)),
            Warning(3, context.getString(R.string.reserved_1)),
            Warning(3, context.getString(R.string.reserved_2)),
            Warning(3, context.getString(R.string.reserved_3)),
            Warning(1, context.getString(R.string.body_toino_position)),
        )

        val baseTemplate4 = arrayListOf(
            Warning(2, context.getString(R.string.body_leftfhot_to_position)),
            Warning(2, context.getString(R.string.body_leftbhot_to_position)),
            Warning(1, context.getString(R.string.body_lost_signal)),
            Warning(2, context.getString(R.string.reserved_4)),
            Warning(1, context.getString(R.string.innor_leftd_to_position)),
            Warning(1, context.getString(R.string.innor_leftf_to_position)),
            Warning(1, context.getString(R.string.innor_leftb_to_position)),
            Warning(1, context.getString(R.string.innor_lift_to_position)),
        )

        val baseTemplate5 = arrayListOf(
            Warning(1, context.getString(R.string.innor_lifted_to_position)),
            Warning(2, context.getString(R.string.lift_up_to_position)),
            Warning(1, context.getString(R.string.lift_down_to_position)),
            Warning(1, context.getString(R.string.body_turnbody_to_position)),
            Warning(1, context.getString(R.string.body_turnbodyleft_to_position)),
            Warning(1, context.getString(R.string.lift_lost_signal)),
            Warning(1, context.getString(R.string.body_turnhead_to_position)),
            Warning(1, context.getString(R.string.body_turnheadleft_to_position)),
        )

        val baseTemplate6 = arrayListOf(
            Warning(1, context.getString(R.string.fcu_byte5_bit0)),
            Warning(1, context.getString(R.string.fcu_byte5_bit1)),
            Warning(1, context.getString(R.string.fcu_byte5_bit2)),
            Warning(1, context.getString(R.string.fcu_byte5_bit3)),
            Warning(2, context.getString(R.string.fcu_byte5_bit4)),
            Warning(2, context.getString(R.string.fcu_byte5_bit5)),
            Warning(1, context.getString(R.string.fcu_byte5_bit6)),
            Warning(1, context.getString(R.string.fcu_byte5_bit7)),
        )

        val baseTemplate7 = arrayListOf(
            Warning(1, context.getString(R.string.left_track_forward_to_position)),
            Warning(1, context.getString(R.string.boom_left_lock_to_position)),
            Warning(2, context.getString(R.string.boom_left_unlock_to_position)),
            Warning(1, context.getString(R.string.boom_right_lock_to_position)),
            Warning(2, context.getString(R.string.boom_right_unlock_to_position)),
            Warning(1, context.getString(R.string.frame_Leftdump_to_position)),
            Warning(1, context.getString(R.string.frame_Rightdump_to_position)),
            Warning(1, context.getString(R.string.left_track_braking_to_position)),
        )

        val baseTemplate8 = arrayListOf(
            Warning(1, context.getString(R.string.right_track_forward_to_position)),
            Warning(1, context.getString(R.string.right_track_braking_to_position)),
            Warning(1, context.getString(R.string.left_track_backward_to_position)),
            Warning(2, context.getString(R.string.reserved_5)),
            Warning(2, context.getString(R.string.reserved_6)),
            Warning(2, context.getString(R.string.reserved_7)),
            Warning(2, context.getString(R.string.reserved_8)),
            Warning(2, context.getString(R.string.reserved_9)),
        )

        // This is the byte 8 list; only bits 0 to 4 have text, and the last three empty entries
        // never warn.
        val baseTemplate9 = arrayListOf(
            Warning(1, context.getString(R.string.right_track_backward_to_position)),
            Warning(1, context.getString(R.string.vehicle_forward_to_position)),
            Warning(1, context.getString(R.string.vehicle_back_to_position)),
            Warning(1, context.getString(R.string.vehicle_uturn_to_position)),
            Warning(3, context.getString(R.string.square_community), ""),
            Warning(1, "", ""),
            Warning(1, "", ""),
            Warning(1, "", ""),
        )
        // The order here fixes the byte index: baseTemplate1 serves byte 0 and baseTemplate9
        // serves byte 8.
        fcuTemplates = mutableListOf(
            baseTemplate1, baseTemplate2, baseTemplate3, baseTemplate4,
            baseTemplate5, baseTemplate6, baseTemplate7, baseTemplate8,
            baseTemplate9
        )

        // These five entries cover bits 0 to 4 read in the seed branch, each with an explicit
        // priority of 3000 used for expiry.
        eftSeedTemplates.apply {
            add(Warning(2, context.getString(R.string.battr_01), "", 3000))
            add(Warning(2, context.getString(R.string.battr_02), "", 3000))
            add(Warning(2, context.getString(R.string.battr_03), "", 3000))
            add(Warning(2, context.getString(R.string.battr_04), "", 3000))
            add(Warning(2, context.getString(R.string.electricity), "", 3000))
        }

        // 电量故障模板
        batteryTemplates.apply {
            add(Warning(2, context.getString(R.string.batt1)))
            add(Warning(2, context.getString(R.string.batt2)))
            add(Warning(2, context.getString(R.string.batt3)))
            add(Warning(2, context.getString(R.string.batt4)))
            add(Warning(2, context.getString(R.string.batt5)))
            add(Warning(2, context.getString(R.string.batt6)))
            add(Warning(2, context.getString(R.string.batt7)))
            add(Warning(2, context.getString(R.string.batt8)))
            add(Warning(2, context.getString(R.string.batt_electricity)))
        }

        batteryAltTemplates.apply {
            add(Warning(2, context.getString(R.string.battem1)))
            add(Warning(2, context.getString(R.string.battem2)))
            add(Warning(2, context.getString(R.string.battem3)))
            add(Warning(2, context.getString(R.string.battem4)))
            add(Warning(2, context.getString(R.string.battem5)))
            add(Warning(2, context.getString(R.string.battem6)))
            add(Warning(2, context.getString(R.string.battem7)))
            add(Warning(2, context.getString(R.string.battem8)))
            add(Warning(2, context.getString(R.string.battem_electricity)))
        }

        // 传感器状态模板
        sensorTemplates.apply {
            add(Warning(2, context.getString(R.string.controler_ping)))
            add(Warning(2, context.getString(R.string.vehicle_ping)))
            add(Warning(2, context.getString(R.string.emergency_ping)))
            add(Warning(2, context.getString(R.string.charg_ping)))
        }

        // These four entries cover boom bits 0 to 3, and their order fixes which bit raises which
        // text.
        boomTemplates.apply {
            add(Warning(1, context.getString(R.string.boom_switch_error)))
            add(Warning(1, context.getString(R.string.left_wing_leakage)))
            add(Warning(1, context.getString(R.string.pump_leakage)))
            add(Warning(1, context.getString(R.string.right_wing_leakage)))
        }

        // Only index 0 is read, as the generic pending text for each newly raised boom fault.
        boomExtraTemplates.apply {
            add(Warning(1, context.getString(R.string.eft_haserror)))
        }
    }
}
