/*
 * Turns raw link bytes into typed messages and drives the request/acknowledge exchanges that ride
 * on them. Incoming bytes go to commandBuilder, whose decoded messages reach handleMessage by type
 * byte; there they update link-state bits, get forwarded to eventBus with onData, and advance
 * whichever transfer they acknowledge. The transfers are wayline upload, numbered waypoint frames,
 * a command queue, a block transfer, a segmented route download and a range query. Outgoing
 * packets are built by commandBuilder and written by sendBytes. Each send arms a numbered delayed
 * message on timerHandler, which is removed once the matching reply arrives.
 */
package app.core

import android.util.Log
import app.adapter.UploadSession
import protocol.Block16
import protocol.RecorderState as PacketDecoder
import app.blocks.AppState
import app.blocks.DroneController
import app.callbacks.CodedOutput
import app.choice.ChoiceListener
import app.config.ServiceConfig
import app.device2.CommandSink
import app.link.MessageListener
import app.marker.MarkerItem
import app.fling.LogHelper
import com.galbedex.rcsdk.log.Logger
import com.ixdenix.jni.SecurityChecker
import java.util.concurrent.ConcurrentHashMap

class ConnectionRecorder(
    val eventBus: DroneController,
    val transport: ServiceConfig?
) : MessageListener, BytesReceiver {
    /**
     * Zero-based index into waylines of the sample now on the wire; it advances only when an ack
     * carries waylineIndex + 1.
     */
    var waylineIndex: Int = 0
    /**
     * Non-null only while a block transfer started by startUpload is running; cleared on
     * completion or abort, so later blocks of type -106 are ignored.
     */
    var uploadSession: UploadSession? = null
    var waylines: ArrayList<TelemetrySample>? = null
    /**
     * Overwritten in init, so the literal here is never what the type 1 reply carries.
     */
    var protocolVersion: Int = 1
    /**
     * Frames sent by sendWaypoint, addressed by zero-based index but numbered from 1 on the wire;
     * cleared when the firmware reports an auth failure.
     */
    val pendingFrames: ArrayList<ByteArray> = ArrayList(8192)
    /**
     * FIFO of outgoing commands: only the head is sent, and only a reply whose key equals the
     * head's key counts as its acknowledgement.
     */
    val commandQueue: ArrayList<QueuedCommand> = ArrayList(64)
    var sendRetries: Int = 0
    /**
     * Once set by a failing kind -52 ack, onWaypointAck, notifyWaylineDone and restartUpload all
     * return early.
     */
    var authFailed: Boolean = false
    /**
     * Checked on every type -106 block; when true, the block is dropped together with the session
     * and its timer 100.
     */
    var uploadAborted: Boolean = false
    /**
     * When true, wayline acks only cancel timer 101 and no further samples are sent.
     */
    var waylineCancelled: Boolean = false
    /**
     * Armed with code 1000 in init and pushed back 5 s by every decoded message, so code 1000 only
     * comes due after 5 s without any message.
     */
    val timerHandler: MessageHandler = MessageHandler(this)
    var channelId: Byte = 1
    var channelType: Byte = 0
    /**
     * Time of the last telemetry message; bit 1 of stateFlags is cleared once a message arrives
     * more than 10 s after it.
     */
    var lastTelemetryTime: Long = 0L
    /**
     * Same as lastTelemetryTime, for bit 2 and status messages.
     */
    var lastStatusTime: Long = 0L
    var flightMode: Int = 0
    /**
     * These limit defaults match the fallbacks handleMessage substitutes when a type 30 message
     * reports zero.
     */
    var climbLimit: Int = 2000
    var descendLimit: Int = 1000
    var speedLimit: Int = 2000
    var altitudeMin: Int = 1000
    var altitudeMax: Int = 2000
    var distanceLimit: Int = 1000
    var radiusLimit: Int = 2000
    var homeAltitude: Int = 1000
    /**
     * Bit mask: 1 telemetry live, 2 status live, 4 and 16 derived from flightMode, 8 from score
     * 91; isStateAllowed reads them in priority order.
     */
    var stateFlags: Int = 0
    /**
     * True when the numeric product id exceeds 800000000; it chooses sendUploadStatus over
     * returnHome when a block arrives ahead of the expected one.
     */
    var useLargeIds: Boolean = false
    var returnHomeEnabled: Boolean = false
    /**
     * Number of the next block expected in the type -106 transfer; starts at 1.
     */
    var uploadIndex: Int = 0
    var uploadStart: Int = 0
    var messageType: Byte = 0
    /**
     * Passed to finishWithBytes for the -54, -55 and -56 packets.
     */
    var sessionKey: Byte = 0
    /**
     * Number of the next range reply expected; replies with another cmd value are ignored.
     */
    var rangeSeq: Int = 1
    var pendingCount: Int = 0
    /**
     * Shared throttle for sendUploadStatus and returnHome: together they send at most one packet
     * per 800 ms.
     */
    var lastPingTime: Long = 0L
    /**
     * Counts type 1 messages from 1 to 6 and then wraps to 0.
     */
    var ackCount: Int = 0
    var maxAckedIndex: Int = 0
    /**
     * Product string from the type 35 message; while it is empty, route headers of type -102 are
     * ignored.
     */
    var missionId: String = ""
    /**
     * Keyed by label; handleMessage removes entries while iterating values, which
     * ConcurrentHashMap allows without a ConcurrentModificationException.
     */
    @JvmField val pendingMessages: ConcurrentHashMap<String, DroneStatus> = ConcurrentHashMap()
    var currentMission: RouteList? = null
    var downloadBuffer: ClientHelper? = null
    /**
     * Segment number of the next route block requested; 0 means no download is in progress.
     */
    var downloadSegment: Int = 0
    /**
     * Throttle timestamp for sendDownloadRequest; reset to 0 to force an immediate send.
     */
    var lastStatusSent: Long = 0L
    /**
     * Parses incoming bytes and builds outgoing packets; its values array and cursor also hold the
     * four-sample position filter used for type 3.
     */
    val commandBuilder: PacketDecoder = PacketDecoder()

    init {
        protocolVersion = 220312
        // Starts the 5 s no-message watchdog before any data arrives.
        timerHandler.sendEmptyMessageDelayed(1000, 5000L)
    }

    override fun onRawData(bs: ByteArray) {
        // Raw frames are not handled here.
    }

    fun sendBytes(bs: ByteArray) {
        // With no transport the packet is silently dropped; no timer state is undone, so callers
        // still arm their retry messages.
        if (transport != null) {
            Log.d("VKProtocol", "=> (" + bs.size + ") " + Logger.hexDump(bs.size, bs))
            val controller: CommandSink = AppState.controller
            controller.write(bs)
            // Records the send time in shared AppState for use outside this class.
            AppState.lastSendTime = System.currentTimeMillis()
            return
        }
    }

    override fun onIncomingBytes(bs: ByteArray): ByteArray? {
        // Passes this as the receiver for whatever commandBuilder decodes; the return value is
        // always null.
        commandBuilder.onBytesReceived(bs, this)
        return null
    }

    override fun onSignalUpdate(delegate: IndexedPropertyDelegate) {
        val controller = eventBus
        // Signal values are posted only while logging is enabled on the controller.
        if (controller.logEnabled) {
            controller.curRssiData.postValue(delegate.index)
        }
    }

    // Dispatches a decoded message by its type byte.
    override fun handleMessage(type: Byte, payload: Any?) {
        // Any decoded message counts as link activity, so the 5 s watchdog is restarted before
        // dispatching.
        timerHandler.removeMessages(1000)
        timerHandler.sendEmptyMessageDelayed(1000, 5000L)
        val now = System.currentTimeMillis()
        // The liveness bits are cleared only here, when some message arrives: with a 10 s silence
        // followed by a message of type 0, bit 1 drops before that message can set it again.
        if (now - lastTelemetryTime > 10000L) {
            setStateFlag(1, false)
        }
        if (now - lastStatusTime > 10000L) {
            setStateFlag(2, false)
        }
        val bus = eventBus
        // The four negative types are transfer replies (block, range, route header, route data);
        // all other types go through the per-type branches below.
        if (type != (-106).toByte()) {
            if (type != (-105).toByte()) {
                if (type != (-102).toByte()) {
                    if (type != (-101).toByte()) {
                        val pending = pendingMessages
                        val decoder = commandBuilder
                        // Besides forwarding the channel, each type 1 message advances ackCount:
                        // messages 1 to 5 get a 6-byte reply (channelId, protocolVersion,
                        // channelType), and the 6th gets config packet 10, marks SecurityChecker
                        // available and resets the count. With 12 messages, replies go out for 1-5
                        // and 7-11, and configs for 6 and 12.
                        if (type == 1.toByte()) {
                            val channel = (payload as ChannelHolder).channel
                            val rateEvent = SequenceNumber()
                            rateEvent.index = channel
                            bus.onData(rateEvent)
                            val count = ackCount + 1
                            ackCount = count
                            if (count < 6) {
                                val out: CodedOutput = decoder.allocPacketBuffer(6)
                                out.writeRawByteChecked(channelId)
                                out.writeFixed32NoTag(protocolVersion)
                                out.writeRawByteChecked(channelType)
                                sendBytes(out.finishWithTag(1))
                            } else if (count == 6) {
                                sendBytes(decoder.buildConfigPacket(10, 0))
                                SecurityChecker.setAvailable(true)
                                ackCount = 0
                            }
                            // Entries older than 3000 ms are pruned before the map is published,
                            // so subscribers only see recent device status.
                            val registry = ConcurrentRegistry()
                            val now_v = System.currentTimeMillis()
                            for (p in pending.values) {
                                if (now_v - p.time >= 3000L) {
                                    pending.remove(p.label)
                                }
                            }
                            registry.registry = pending
                            bus.onData(registry)
                            return
                        }
                        if (type == 3.toByte()) {
                            val h = payload as ImuInfo
                            // Fixes with statusB below 2 skip the filter and are always forwarded.
                            if (h.statusB >= 2) {
                                val lat = h.latitude
                                val lon = h.longitude
                                val values = decoder.values
                                val pass: Int
                                // Keeps the last four positions and only forwards one close to their most central sample
                                if (decoder.cursor < 4) {
                                    // Worked example: stored lats 10.0, 10.0, 10.0, 10.5 with
                                    // equal lons give a mean lat of 10.125. The closest stored fix
                                    // is 10.0, at distance 0.125. A new fix at 10.005 passes the
                                    // 0.01 sum-of-deltas test; one at 10.5 does not.
                                    val i1 = (decoder.cursor and 3) * 2
                                    values[i1] = lat
                                    values[i1 + 1] = lon
                                    decoder.cursor = decoder.cursor + 1
                                    pass = 1
                                } else {
                                    var d = 0.0
                                    var d1 = 0.0
                                    for (i1 in 0..7 step 2) {
                                        d1 += values[i1]
                                        d += values[i1 + 1]
                                    }
                                    val d2 = d1 / 4.0
                                    val d3 = d / 4.0
                                    var d4 = values[0]
                                    var d5 = values[1]
                                    var d6 = 10000.0
                                    for (i1 in 0..7 step 2) {
                                        val d7 = values[i1]
                                        val i2 = i1 + 1
                                        val d8 = values[i2]
                                        val abs0 = Math.abs(d7 - d2)
                                        val d9 = Math.abs(d8 - d3) + abs0
                                        if (d9 < d6) {
                                            d4 = values[i1]
                                            d5 = values[i2]
                                            d6 = d9
                                        }
                                    }
                                    val abs = Math.abs(lat - d4)
                                    pass = if (Math.abs(lon - d5) + abs < 0.01) 1 else 0
                                    // A rejected fix still overwrites the oldest slot (cursor and
                                    // 3), so a real jump is accepted once enough later fixes
                                    // agree.
                                    val cursor1 = decoder.cursor
                                    val i1 = (cursor1 and 3) * 2
                                    values[i1] = lat
                                    values[i1 + 1] = lon
                                    decoder.cursor = cursor1 + 1
                                }
                                if (pass != 0) {
                                    bus.onData(h)
                                }
                            } else {
                                bus.onData(h)
                            }
                            // Each IMU message is also stored as device 151, whether or not the
                            // filter forwarded it.
                            val p = DroneStatus()
                            p.devType = 151
                            p.devNum = 0
                            p.info = h
                            p.time = System.currentTimeMillis()
                            pending.put(p.label, p)
                            return
                        }
                        if (type == 12.toByte()) {
                            val abInfo = payload as AbInfo
                            bus.onData(abInfo)
                            // Acknowledges by echoing abCount in a set packet tagged 12.
                            sendBytes(decoder.buildSetPacket(12, abInfo.abCount, 0))
                            return
                        }
                        if (type == 24.toByte()) {
                            val g = payload as ShortQuad
                            // Echoes the second field back in a set packet tagged 24, and stores
                            // the payload as device 150.
                            sendBytes(decoder.buildSetPacket(24, g.second, 0))
                            val p = DroneStatus()
                            p.devType = 150
                            p.devNum = 0
                            p.info = g
                            p.time = System.currentTimeMillis()
                            pending.put(p.label, p)
                            bus.onData(payload)
                            return
                        }
                        // Type 27 skips these branches and lands in the DroneStatus branch further
                        // down.
                        if (type != 27.toByte()) {
                            if (type == 30.toByte()) {
                                val f = payload as ScoreCalculator
                                val mode = f.scoreAt(42).toInt()
                                flightMode = mode
                                // Modes 6, 8, 9, 10 and 19 set bit 16 and clear bit 4; modes 15
                                // and 18 do the reverse; any other mode clears both.
                                if (mode != 6) {
                                    if (mode == 15 || mode == 18) {
                                        setStateFlag(4, true)
                                        setStateFlag(16, false)
                                    } else if (mode != 19) {
                                        when (mode) {
                                            8, 9, 10 -> {
                                                setStateFlag(4, false)
                                                setStateFlag(16, true)
                                            }
                                            else -> {
                                                setStateFlag(4, false)
                                                setStateFlag(16, false)
                                            }
                                        }
                                    } else {
                                        setStateFlag(4, false)
                                        setStateFlag(16, true)
                                    }
                                } else {
                                    setStateFlag(4, false)
                                    setStateFlag(16, true)
                                }
                                climbLimit = f.scoreAt(55).toInt()
                                descendLimit = f.scoreAt(31).toInt()
                                speedLimit = f.scoreAt(48).toInt()
                                altitudeMin = f.scoreAt(47).toInt()
                                altitudeMax = f.scoreAt(82).toInt()
                                distanceLimit = f.scoreAt(81).toInt()
                                radiusLimit = f.scoreAt(46).toInt()
                                homeAltitude = f.scoreAt(45).toInt()
                                val i = homeAltitude
                                // A zero read back is treated as unset and replaced by the default
                                // the field started with; for example, a zero distance limit
                                // becomes 1000.
                                if (distanceLimit == 0) {
                                    distanceLimit = 1000
                                }
                                if (descendLimit == 0) {
                                    descendLimit = 1000
                                }
                                if (altitudeMin == 0) {
                                    altitudeMin = 1000
                                }
                                if (i == 0) {
                                    homeAltitude = 1000
                                }
                                if (altitudeMax == 0) {
                                    altitudeMax = 2000
                                }
                                if (climbLimit == 0) {
                                    climbLimit = 2000
                                }
                                if (speedLimit == 0) {
                                    speedLimit = 2000
                                }
                                if (radiusLimit == 0) {
                                    radiusLimit = 2000
                                }
                                setStateFlag(8, f.scoreAt(91).toInt() == 2)
                                // Runs after bits 4, 8 and 16 were updated above, so inverted
                                // reflects this message's mode.
                                f.inverted = isStateAllowed()
                                bus.onData(payload)
                                return
                            }
                            if (type == 35.toByte()) {
                                val v = payload as VersionInfo
                                // missionId is assigned before parsing, so it holds the product
                                // text even if parseInt throws on non-numeric text.
                                missionId = v.product
                                useLargeIds = Integer.parseInt(missionId) > 800000000
                                bus.onData(v)
                                return
                            }
                            if (type == 41.toByte()) {
                                // Treated like an ack of the queue head: the command timeout 105
                                // is cancelled and message 4 is posted at once.
                                timerHandler.removeMessages(105)
                                timerHandler.sendEmptyMessage(4)
                                bus.onData(payload)
                                return
                            }
                            if (type == 51.toByte()) {
                                bus.onData(payload)
                                lastTelemetryTime = now
                                // Telemetry message: refreshes bit 1 and its timestamp.
                                setStateFlag(1, true)
                                return
                            }
                            if (type == 16.toByte()) {
                                // Acknowledges by echoing the quality value, truncated to a short.
                                sendBytes(decoder.buildSetPacket(16, (payload as PosInfo).quality.toShort(), 0))
                                bus.onData(payload)
                                return
                            }
                            if (type == 17.toByte()) {
                                bus.onData(payload as ByteChunkPair)
                                return
                            }
                            if (type == 20.toByte()) {
                                bus.onData(payload as ByteHolder)
                                return
                            }
                            if (type != 21.toByte()) {
                                bus.onData(payload)
                                return
                            }
                            val status = payload as StatusFlags
                            val kind = status.kind.toInt()
                            val code = status.code.toInt()
                            val start = status.start
                            val length = status.length
                            val queue = commandQueue
                            run l2@{
                                // The ack key for kinds 22, 23, 30 and 31 is (kind shl 16) or
                                // code, matching the keys from sendFramedAlt, sendFramed and
                                // sendParamPair. For example, sendParamPair(5, v) queues 0x1e0005,
                                // and an ack of kind 30 with code 5 yields the same value.
                                if (kind != 22 && kind != 23) {
                                    if (kind == 30 || kind == 31) {
                                        if (!queue.isEmpty()) {
                                            val q = queue[0]
                                            val key = if (kind == 30 || kind == 31 || kind == 23) {
                                                (kind shl 16) or (code and 0xffff)
                                            } else {
                                                kind
                                            }
                                            if (key == q.key) {
                                                timerHandler.removeMessages(105)
                                                timerHandler.sendEmptyMessage(4)
                                                // A matched kind 30/31 ack also triggers config
                                                // packet 30; unmatched ones are ignored.
                                                sendBytes(decoder.buildConfigPacket(30, 0))
                                                return
                                            }
                                        }
                                        return
                                    }
                                        // Kinds 33, 49, 50 and also 40 (whose branch is empty)
                                        // fall through to the wayline-ack handling below; kinds
                                        // -53, 12, 13, 14 and 41 leave the run block to the
                                        // generic handling after it.
                                        if (kind != 33 && kind != 49 && kind != 50) {
                                            when (kind) {
                                                -56 -> {
                                                    // Kinds -56, -55 and -54 answer the packets tagged
                                                    // with those values by requestUpload, sendWaypoint
                                                    // and sendStatusRequest.
                                                    restartUpload()
                                                    return
                                                }
                                                -55 -> {
                                                    onWaypointAck(code)
                                                    return
                                                }
                                                -54 -> {
                                                    notifyWaylineDone()
                                                    return
                                                }
                                                -53 -> return@l2
                                                -52 -> {
                                                    LogHelper.log(StringBuilder("onSecure: ").append(code).append(","), start, "merik")
                                                    // A failure is any code other than 2 with a non-zero
                                                    // start. It stops the frame transfer for good: the
                                                    // timers 102 to 104 are cancelled, the frames are
                                                    // dropped and authFailed blocks later acks. Example:
                                                    // code 2 with start 7 calls onWaypointAck(7); code 1
                                                    // with start 0 restarts the upload.
                                                    if (code != 2 && start != 0) {
                                                        bus.onData(LinkedPair(-1, 1))
                                                        Logger.info("firmware auth failed: $code, $start")
                                                        authFailed = true
                                                        timerHandler.removeMessages(102)
                                                        timerHandler.removeMessages(103)
                                                        timerHandler.removeMessages(104)
                                                        pendingFrames.clear()
                                                        return
                                                    }
                                                    if (code != 1) {
                                                        if (code != 2) {
                                                            if (code != 3) {
                                                                return
                                                            }
                                                            notifyWaylineDone()
                                                            return
                                                        }
                                                        onWaypointAck(start)
                                                        return
                                                    }
                                                    restartUpload()
                                                    return
                                                }
                                                else -> when (kind) {
                                                    12, 13, 14 -> return@l2
                                                    else -> when (kind) {
                                                        40 -> {
                                                        }
                                                        41 -> return@l2
                                                        42 -> {
                                                            Log.v("tovan", "ACK VAR Spray brief:$authFailed ack.cmdContent:$code (" + waylines?.size + ")")
                                                            Logger.info("ACK VAR Spray brief:$authFailed ack.cmdContent:$code (" + waylines?.size + ")")
                                                            // Kind 42 and kind 43 acks only cancel their own
                                                            // timers, 110 and 111, after logging.
                                                            timerHandler.removeMessages(110)
                                                            return
                                                        }
                                                        43 -> {
                                                            Log.v("tovan", "ACK VAR Spray:$authFailed ack.cmdContent:$code Content1:$start Content2:" + status.length + " sprayList:null")
                                                            Logger.info("ACK VAR Spray:$authFailed ack.cmdContent:$code Content1:$start Content2:" + status.length + " sprayList:null")
                                                            timerHandler.removeMessages(111)
                                                            return
                                                        }
                                                        else -> return
                                                    }
                                                }
                                            }
                                        }
                                        Logger.info("ACKWP cancelWP:" + waylineCancelled + " ack.cmdContent:" + code + " (" + waylines?.size + ")")
                                        // A cancelled upload still clears the pending timeout, so
                                        // no timer 101 stays armed.
                                        if (waylineCancelled) {
                                            timerHandler.removeMessages(101)
                                            return
                                        }
                                        val ws = waylines
                                        // Acks carry the 1-based sample number. With waylineIndex
                                        // 0, sample 1 is sent; ack code 1 publishes IntPair(1,
                                        // size) and sends sample 2. After the last sample the
                                        // index equals size and sending stops. A mismatched ack
                                        // leaves timer 101 armed.
                                        if (ws != null && code == waylineIndex + 1) {
                                            timerHandler.removeMessages(101)
                                            val size = ws.size
                                            bus.onData(IntPair(code, size))
                                            waylineIndex++
                                            if (waylineIndex < ws.size) {
                                                sendCurrentWayline()
                                                return
                                            }
                                        }
                                        return
                                }
                            }
                            // Kind -53 only logs when start is non-zero; kind 22 is always
                            // forwarded, while kind 23 is forwarded only for the listed codes.
                            if (kind != -53) {
                                if (kind != 22) {
                                    if (kind == 23) {
                                        if (code == 14 || code == 20 || code == 21 || code == 24 || code == 23 || code == 15 || code == 27 || code == 28) {
                                            val o = AnswerUserData()
                                            o.msgid = 23
                                            o.cmd = code
                                            o.param1 = start
                                            o.param2 = length
                                            bus.onData(o)
                                        }
                                        // Code 15 appears in both lists, so it produces both an
                                        // AnswerUserData and an AnswerData.
                                        if (code == 11 || code == 22 || code == 15) {
                                            bus.onData(AnswerData(status.kind.toInt(), code, start, length))
                                        }
                                    }
                                } else {
                                    bus.onData(AnswerData(kind, code, start, length))
                                }
                            } else if (start != 0) {
                                Logger.info("auth failed:$code, $start")
                            }
                            val kind2 = status.kind.toInt()
                            if (kind2 == 23 || kind2 == 22) {
                                // Kinds 22 and 23 also report start as progress out of 100.
                                bus.onData(IntPair(start, 100))
                            }
                            if (!queue.isEmpty()) {
                                val q = queue[0]
                                val kind3 = status.kind.toInt()
                                // Kinds 12, 13, 14, 41 and -53 match the queue head by plain kind;
                                // kinds 22 and 23 use the composite kind/code key.
                                val key = if (kind3 != 30 && kind3 != 31 && kind3 != 23 && kind3 != 22) {
                                    kind3
                                } else {
                                    (kind3 shl 16) or (code and 0xffff)
                                }
                                if (key == q.key) {
                                    bus.onData(AnswerData(kind3, code, start, length))
                                    timerHandler.removeMessages(105)
                                    timerHandler.sendEmptyMessage(4)
                                    return
                                }
                            }
                        } else {
                            bus.onData(payload)
                            val p = payload as DroneStatus
                            // Status messages are timestamped here so the 3 s pruning in the type
                            // 1 branch measures from arrival.
                            p.time = System.currentTimeMillis()
                            pending.put(p.label, p)
                            val status = p.devType.toInt()
                            if (status == 12) {
                                lastTelemetryTime = now
                                setStateFlag(1, true)
                                return
                            }
                            // Device type 12 refreshes telemetry bit 1; type 22, or type 16 whose
                            // first byte is 5 to 8, refreshes status bit 2.
                            if (status != 16) {
                                if (status == 22) {
                                    lastStatusTime = now
                                    setStateFlag(2, true)
                                    return
                                }
                            } else {
                                val code = (p.info as Block16).byteAt0.toInt()
                                if (code == 5 || code == 6 || code == 7 || code == 8) {
                                    lastStatusTime = now
                                    setStateFlag(2, true)
                                    return
                                }
                            }
                        }
                    } else if (currentMission != null) {
                        val mission = currentMission!!
                        val j = payload as ByteBlock
                        val blockLength = j.length
                        val e1 = downloadBuffer!!
                        val data = j.buffer
                        val dataLength = data.size
                        val count = e1.count
                        val buf = e1.data as ByteArray
                        // A block that would overflow the buffer, or arrives with a negative
                        // count, is dropped entirely before any state changes.
                        if (count < 0 || dataLength > buf.size - count) {
                            return
                        }
                        System.arraycopy(data, 0, buf, count, dataLength)
                        e1.count += dataLength
                        val list = ArrayList<ChoiceListener>()
                        var i = 0
                        var limit = 0
                        // Scans for 28-byte records that start with two 0x5A bytes
                        while (true) {
                            // Bytes that cannot start a record are skipped one or two at a time
                            // and are lost; each complete record adds one ChoiceListener(12),
                            // while its fields are only logged.
                            val i1 = i + 26
                            limit = e1.count
                            if (i + 28 > limit) {
                                break
                            }
                            val i2 = i + 1
                            if (buf[i] != 90.toByte()) {
                                i = i2
                                continue
                            }
                            val i3 = i + 2
                            if (buf[i2] != 90.toByte()) {
                                i = i3
                                continue
                            }
                            val ly = ChoiceListener(12)
                            val b2 = buf[i3]
                            Logger.logFloat(i + 3, buf)
                            Logger.logFloat(i + 7, buf)
                            Logger.logShort(i + 11, buf)
                            Logger.logShort(i + 13, buf)
                            Logger.logShort(i + 15, buf)
                            Logger.logShort(i + 17, buf)
                            Logger.logShort(i + 19, buf)
                            Logger.logShort(i + 21, buf)
                            Logger.logShort(i + 23, buf)
                            val b3 = buf[i + 25]
                            Logger.logShort(i1, buf)
                            i += 28
                            list.add(ly)
                        }
                        // The unparsed tail is moved to the front so that a record split across
                        // blocks completes with the next one. Example: count 60 with records at 0
                        // and 28 leaves i = 56, so 4 bytes move to the front and count becomes 4.
                        System.arraycopy(buf, i, buf, 0, limit - i)
                        e1.count -= i
                        mission.entries.addAll(list)
                        val f = downloadSegment
                        // Block number equal to the expected segment: advance and arm timer 106,
                        // or, after the last of count segments, publish the mission and send
                        // segment 0. A block ahead re-requests the expected segment; a stale one
                        // is ignored.
                        if (f == blockLength) {
                            timerHandler.removeMessages(106)
                            val d = currentMission!!
                            if (blockLength < d.count) {
                                downloadSegment = blockLength + 1
                                timerHandler.sendEmptyMessageDelayed(106, 2000L)
                            } else {
                                bus.onData(d)
                                downloadSegment = 0
                                // Clearing the throttle makes the closing segment-0 request go out
                                // at once; with segment 0, sendDownloadRequest arms no timer.
                                lastStatusSent = 0L
                                sendDownloadRequest()
                            }
                        } else if (f < blockLength) {
                            sendDownloadRequest()
                        }
                        return
                    }
                } else if (missionId != "") {
                    val e0 = payload as RouteList
                    val d = currentMission
                    // A header with the same start as the current mission keeps the buffer and
                    // segment, so a repeated header only re-requests.
                    if (d == null || e0.start != d.start) {
                        currentMission = e0
                        val end = e0.end
                        downloadBuffer = ClientHelper(0)
                        downloadSegment = 1
                    }
                    sendDownloadRequest()
                    return
                }
            } else {
                val l = payload as AnswerRecord
                // A param2 of zero stops the retry timer even when the sequence does not match.
                if (l.param2 == 0) {
                    timerHandler.removeMessages(112)
                }
                // Example with extra 3: replies 1, 2 and 3 each trigger the next request; after
                // reply 3, rangeSeq is 4 and no request follows.
                if (rangeSeq == l.cmd) {
                    timerHandler.removeMessages(112)
                    bus.onData(l)
                    rangeSeq++
                    if (rangeSeq <= l.extra) {
                        requestRange()
                    }
                }
            }
            return
        }
        if (uploadAborted) {
            timerHandler.removeMessages(100)
            uploadSession = null
            return
        }
        // Here block.length is the block number and block.offset the total count.
        val block = payload as ByteBlock
        val session = uploadSession
        if (session != null) {
            val idx = uploadIndex
            val length = block.length
            // Only the expected block is kept; it cancels the 2 s retry and is appended to the
            // session record.
            if (idx == length) {
                timerHandler.removeMessages(100)
                val timed = session.record as TimedRecord
                timed.items.add(block.buffer)
                // Reaching the last block ends the transfer: the timestamp falls back to the
                // current time when no replayed block sets lastTime, and the session is cleared.
                if (block.length >= block.offset) {
                    // Replays the collected blocks until one of them yields a timestamp
                    val decoder = PacketDecoder()
                    for (chunk in timed.items) {
                        decoder.onBytesReceived(chunk as ByteArray, session)
                        if (session.lastTime > 0L) break
                    }
                    timed.timestamp = if (session.lastTime > 0L) session.lastTime else System.currentTimeMillis()
                    eventBus.onData(timed)
                    uploadSession = null
                }
                bus.onData(LinkedPair(block.length, block.offset))
                // While blocks remain, the next number is expected and retry 100 is armed; a total
                // of 0 arms nothing.
                if (block.length < block.offset) {
                    if (block.offset != 0) {
                        uploadIndex = block.length + 1
                        timerHandler.sendEmptyMessageDelayed(100, 2000L)
                    }
                }
            } else if (idx < length) {
                if (useLargeIds) {
                    sendUploadStatus(uploadStart)
                } else {
                    returnHome()
                }
            }
        }
    }

    fun sendControlCommand(cmd: Int) {
        // Maps 1..4 to config codes 7, 8, 9 and 15; any other input, including 0, sends code 3.
        val code = when (cmd) {
            1 -> 7
            2 -> 8
            3 -> 9
            4 -> 15
            else -> 3
        }
        sendBytes(commandBuilder.buildConfigPacket(code.toByte(), 0))
    }

    /** Sends command [cmd] with [value] (e.g. 91, the radar mode the map screen picked). */
    fun sendCommand(cmd: Int, value: Int) {
        // cmd.toByte keeps only the low 8 bits, so 300 goes out as 44; value is passed whole.
        sendBytes(commandBuilder.buildCommandPacket(cmd.toByte(), value))
    }

    fun sendStatusRequest() {
        // An empty body tagged -54; timer 104 is cancelled by notifyWaylineDone on a kind -54 or a
        // kind -52 code 3 ack.
        sendBytes(commandBuilder.allocPacketBuffer(0).finishWithBytes(sessionKey, -54))
        timerHandler.sendEmptyMessageDelayed(104, 1000L)
    }

    fun uploadWaylines(type: Byte, items: List<MarkerItem>, heightOffset: Float, weight: Float) {
        messageType = type
        val result = ArrayList<TelemetrySample>(items.size)
        // items must not be empty, since items[0] throws otherwise; altitudes are made relative to
        // the first item.
        val baseAltitude = items[0].altitude
        var index = 0
        for (item in items) {
            val sample = TelemetrySample()
            sample.lonValue = item.lon
            sample.latValue = item.lat
            sample.weight = weight
            val altitude = item.altitude
            sample.ratio = altitude.toFloat()
            sample.kind = 3
            sample.level = 1
            // speed stores the relative height plus heightOffset, and ratio the absolute altitude.
            // Example: altitudes 50 and 55 with offset 10 give 10 and 15.
            sample.speed = altitude - baseAltitude + heightOffset
            sample.flag = 0
            result.add(sample)
            index++
            Log.v("tovan", "wp " + "mux wayline:index: $index $item  height:${sample.speed}  WpParam:${sample.sequence.toInt()}  wptask:${sample.kind.toInt()} mission: ${sample.level.toInt()} elevation:${sample.ratio} heightType:${sample.flag.toInt()}")
            Logger.info("wp " + "mux wayline:index: $index $item  height:${sample.speed}  WpParam:${sample.sequence.toInt()}  wptask:${sample.kind.toInt()} mission: ${sample.level.toInt()} elevation:${sample.ratio} heightType:${sample.flag.toInt()}")
        }
        waylines = result
        // Resets progress and clears a previous cancel before sending sample 1.
        waylineIndex = 0
        waylineCancelled = false
        sendCurrentWayline()
    }

    fun onWaypointAck(ackIndex: Int) {
        val failed = authFailed
        if (failed) {
            timerHandler.removeMessages(103)
            return
        }
        // Acks at or below maxAckedIndex are duplicates and ignored. With 3 frames, ack 1 sends
        // index 1 (numbered 2) and ack 3 ends with sendStatusRequest, since the ack number equals
        // the next zero-based index.
        if (ackIndex > maxAckedIndex) {
            maxAckedIndex = ackIndex
            val frames = pendingFrames
            eventBus.onData(LinkedPair(ackIndex - 1, frames.size))
            timerHandler.removeMessages(103)
            if (ackIndex < frames.size) {
                sendWaypoint(ackIndex)
                return
            }
            sendStatusRequest()
        }
    }

    fun notifyWaylineDone() {
        timerHandler.removeMessages(104)
        if (authFailed) {
            return
        }
        val frames = pendingFrames
        // Publishes size over size as the completion state.
        eventBus.onData(LinkedPair(frames.size, frames.size))
    }

    fun sendWaypoint(index: Int) {
        val frames = pendingFrames
        // An index past the end sends nothing and arms no timer.
        if (frames.size > index) {
            val frame = frames[index]
            val out: CodedOutput = commandBuilder.allocPacketBuffer(130)
            // Frame numbers on the wire are 1-based; the receiver's ack uses that number.
            out.writeShortNoTag((index + 1).toShort())
            out.writeByteArray(0, frame.size, frame)
            sendBytes(out.finishWithBytes(sessionKey, -55))
            timerHandler.sendEmptyMessageDelayed(103, 1000L)
        }
    }

    fun startUpload(start: Int) {
        // Expects block 1 first and clears an earlier abort; the new session carries missionId.
        uploadIndex = 1
        uploadStart = start
        uploadAborted = false
        val session = UploadSession(missionId)
        uploadSession = session
        val progressState = IntPair(1, 1)
        eventBus.onData(progressState)
        // The first request is subject to the 800 ms throttle shared with returnHome, so a call
        // shortly after a ping may send nothing.
        sendUploadStatus(start)
    }

    fun requestUpload(first: Int, second: Int) {
        val key = sessionKey
        val out: CodedOutput = commandBuilder.allocPacketBuffer(8)
        out.writeFixed32NoTag(first)
        out.writeFixed32NoTag(second)
        // The 8-byte body is two 32-bit ints tagged -56; the retry message keeps them in arg1 and
        // arg2, and restartUpload cancels it.
        sendBytes(out.finishWithBytes(key, -56))
        // Retried with the same arguments until acknowledged
        timerHandler.sendMessageDelayed(timerHandler.obtainMessage(102, first, second), 1000L)
    }

    fun sendUploadStatus(value: Int) {
        val now = System.currentTimeMillis()
        // At most one send per 800 ms; a skipped call leaves the earlier timer 100 running.
        if (now > lastPingTime + 800) {
            lastPingTime = now
            timerHandler.removeMessages(100)
            val idx = uploadIndex
            val out: CodedOutput = commandBuilder.allocPacketBuffer(7)
            // The subtype byte -106 is the type under which the block replies arrive in
            // handleMessage; tag 20 is shared with requestRange (-105) and sendDownloadRequest
            // (-101).
            out.writeRawByteChecked(-106)
            out.writeShortNoTag(value.toShort())
            out.writeFixed32NoTag(idx)
            sendBytes(out.finishWithTag(20))
            timerHandler.sendEmptyMessageDelayed(100, 2000L)
        }
    }

    fun sendFramed(channel: Int, bs: ByteArray) {
        // Key 0x170000 is 23 shl 16, so channel 5 is acknowledged by a kind 23 reply with code 5.
        enqueueCommand((channel and 0xffff) or 0x170000, bs)
    }

    fun sendFramedAlt(channel: Int, bs: ByteArray) {
        // Key 0x160000 is 22 shl 16, matched by kind 22 replies.
        enqueueCommand((channel and 0xffff) or 0x160000, bs)
    }

    fun requestRange() {
        val seq = rangeSeq
        val out: CodedOutput = commandBuilder.allocPacketBuffer(7)
        out.writeRawByteChecked(-105)
        out.writeShortNoTag(seq.toShort())
        sendBytes(out.finishWithTag(20))
        // Timer 112 is cancelled by a matching -105 reply or by one with param2 zero.
        timerHandler.sendEmptyMessageDelayed(112, 1000L)
    }

    fun sendNextCommand() {
        val queue = commandQueue
        if (queue.isEmpty()) {
            return
        }
        // The head is sent but stays queued; a repeat call re-sends the same payload.
        sendBytes(queue[0].payload)
        timerHandler.sendEmptyMessageDelayed(105, 1000L)
    }

    fun enqueueCommand(key: Int, payload: ByteArray) {
        val q = QueuedCommand()
        q.key = key
        q.payload = payload
        val queue = commandQueue
        val empty = queue.isEmpty()
        queue.add(q)
        // Only a command added to an empty queue is sent now; later ones wait behind the head.
        if (empty) {
            sendRetries = 0
            sendNextCommand()
        }
    }

    fun sendParamPair(paramId: Int, value: Int) {
        val s1 = paramId.toShort()
        val out: CodedOutput = commandBuilder.allocPacketBuffer(6)
        out.writeShortNoTag(s1)
        out.writeFixed32NoTag(value)
        val packet = out.finishWithTag(30)
        // Key 0x1e0000 is 30 shl 16, matched by a kind 30 ack whose code equals paramId.
        enqueueCommand((s1.toInt() and 0xffff) or 0x1e0000, packet)
    }

    fun sendCurrentWayline() {
        // Throws when waylines is null; uploadWaylines sets it before its first call.
        val sample = waylines!![waylineIndex]
        val s1 = (waylineIndex + 1).toShort()
        val s2 = waylines!!.size.toShort()
        val lat = sample.latValue
        val lon = sample.lonValue
        val speed = sample.speed
        val weight = sample.weight
        val kind = sample.kind
        val sequence = sample.sequence
        val level = sample.level
        val rank = sample.rank
        val altitude = sample.ratio
        val flag = sample.flag
        val out: CodedOutput = commandBuilder.allocPacketBuffer(29)
        out.writeShortNoTag(s1)
        // Coordinates are scaled by 1e7 in float arithmetic, so precision is limited to about 7
        // significant digits. speed, weight and altitude are scaled by 100 and truncated, so
        // 12.345 becomes 1234.
        out.writeFixed32NoTag(Math.round(lat * 1E7f).toInt())
        out.writeFixed32NoTag(Math.round(lon * 1E7f).toInt())
        out.writeFixed32NoTag((speed * 100f).toInt())
        out.writeShortNoTag((weight * 100f).toInt().toShort())
        out.writeRawByteChecked(kind)
        out.writeShortNoTag(sequence)
        out.writeRawByteChecked(level)
        out.writeShortNoTag(rank)
        // Sample number and total are sent together, so the receiver sees n of m.
        out.writeShortNoTag(s2)
        out.writeFixed32NoTag((altitude * 100f).toInt())
        out.writeRawByteChecked(flag)
        val bs = out.finishWithTag(messageType)
        Logger.info("sendWP: " + Logger.hexDump(bs.size, bs))
        sendBytes(bs)
        timerHandler.sendEmptyMessageDelayed(101, 2000L)
    }

    fun sendDownloadRequest() {
        val now = System.currentTimeMillis()
        // Same 800 ms throttle as sendUploadStatus, with its own timestamp.
        if (now > lastStatusSent + 800) {
            lastStatusSent = now
            timerHandler.removeMessages(106)
            val seg = downloadSegment
            val out: CodedOutput = commandBuilder.allocPacketBuffer(3)
            out.writeRawByteChecked(-101)
            out.writeShortNoTag(seg.toShort())
            sendBytes(out.finishWithTag(20))
            // Segment 0 is the closing request and arms no retry.
            if (downloadSegment > 0) {
                timerHandler.sendEmptyMessageDelayed(106, 2000L)
            }
        }
    }

    fun returnHome() {
        val now = System.currentTimeMillis()
        if (now > lastPingTime + 800) {
            lastPingTime = now
            timerHandler.removeMessages(100)
            val enabled = returnHomeEnabled
            val idx = uploadIndex
            val out: CodedOutput = commandBuilder.allocPacketBuffer(7)
            out.writeRawByteChecked(-106)
            // Same packet shape as sendUploadStatus, but the short is 1 or 6 depending on
            // returnHomeEnabled instead of a caller value.
            out.writeShortNoTag((if (enabled) 1 else 6).toShort())
            out.writeFixed32NoTag(idx)
            sendBytes(out.finishWithTag(20))
            timerHandler.sendEmptyMessageDelayed(100, 2000L)
        }
    }

    /**
     * flag is a bit mask. Example: stateFlags 0b10011 with flag 2 cleared gives 0b10001.
     */
    fun setStateFlag(flag: Int, on: Boolean) {
        if (on) {
            stateFlags = flag or stateFlags
            return
        }
        stateFlags = flag.inv() and stateFlags
    }

    fun restartUpload() {
        // Cancels the requestUpload retry, since a restart answers it.
        timerHandler.removeMessages(102)
        if (authFailed) {
            return
        }
        // Resetting the highest ack lets acks from the new run count again.
        maxAckedIndex = 0
        val progressState = IntPair(1, 1)
        eventBus.onData(progressState)
        sendWaypoint(0)
    }

    fun isStateAllowed(): Boolean {
        val flags = stateFlags
        // Bits are checked in priority order: live telemetry wins, then live status denies, then
        // bit 4 defers to bit 8, else bit 16. Example: flags 20 (4 and 16) return false, because
        // bit 8 is clear.
        if ((flags and 1) > 0) {
            return true
        }
        if ((flags and 2) > 0) {
            return false
        }
        if ((flags and 4) > 0) {
            return (flags and 8) > 0
        }
        return (flags and 16) > 0
    }

    /**
     * Whether the drone's telemetry is live: bit 1 of [stateFlags], set by each telemetry message
     * (type 51, status type 12) and cleared once none came for 10 s.
     */
    fun isLinked(): Boolean = (stateFlags and 1) != 0
}
