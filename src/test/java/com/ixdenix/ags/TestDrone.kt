package com.ixdenix.ags

import com.galbedex.rcsdk.internal.InternalKey
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowMediaCodec
import app.video.PermissionRequest
import stubs.dronesim.DroneSim
import stubs.dronesim.RcPort
import stubs.rtspserver.RtspServer
import java.util.concurrent.atomic.AtomicInteger

/**
 * The drone stand-in (DroneSim) on this machine, and the app set to reach it as on the RC [model]:
 * the RC-link setting points at loopback, Build.MODEL is set before the lazily created AgsApp reads
 * it, and the SDK connects the air link only (this machine has no RC serial port; an H12 Pro's is the RC
 * stand-in's terminal, RcPort). The app binds its
 * own UDP ports (14550/14551), so one drone test runs at a time on a machine. On a G-series RC the
 * stand-in's radio data channel (TCP 18031) listens too.
 */
object TestDrone {
    fun start(model: String = "H20"): DroneSim {
        System.setProperty("rcsdk.link.host", "127.0.0.1")
        System.setProperty("rcsdk.link.port", "14560")
        System.setProperty("dronesim.udp.port", "14560")
        System.setProperty("dronesim.app.port", "14551")
        val sim = DroneSim.ensureRunning()
        // a G-series RC's radio (AR8030) carries its pairing
        if (model.startsWith("G")) sim.startRadio()
        // an H16 RC's air link binds the RC's own D2D link and air-unit control services
        if (model == "H16") stubs.rcservices.H16Services.bind()
        ShadowBuild.setModel(model)
        // an H12 Pro RC's MCU (its keys, as the RC SDK's key table the app reads an H12 Pro's with names
        // them) on the stand-in's terminal, its serial port through the RC-link setting
        if (model == "H12Pro" && rc == null) rc = RcPort(PermissionRequest().keyNamesE).also { System.setProperty("rcsdk.link.rcDev", it.path()) }
        InternalKey.onlyConnect = if (model == "H12Pro") InternalKey.ONLY_CONNECT_NONE else InternalKey.ONLY_CONNECT_AIRLINK
        return sim
    }

    /** The H12 Pro RC's MCU stand-in, once started as that RC. */
    var rc: RcPort? = null

    /**
     * The RC camera's stream stand-in (RtspServer, rtsp://127.0.0.1:8554/main.264) and the renderer's:
     * Robolectric's "video/avc" decoder, which counts the H.264 slices it is given (one picture each).
     */
    fun video(): AtomicInteger {
        RtspServer.ensureRunning()
        val slices = AtomicInteger()
        ShadowMediaCodec.addDecoder("video/avc", ShadowMediaCodec.CodecConfig(1 shl 20, 16) { input, output ->
            // one decoded picture per slice (NAL type 1 or 5 after a 00 00 00 01 start code)
            val b = ByteArray(input.remaining()).also { input.get(it) }
            slices.addAndGet((4 until b.size).count { b[it - 1] == 1.toByte() && b[it - 2] == 0.toByte() && (b[it].toInt() and 0x1f).let { t -> t == 1 || t == 5 } })
            output.put(0)
        })
        return slices
    }
}
