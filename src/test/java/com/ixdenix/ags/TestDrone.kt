package com.ixdenix.ags

import com.galbedex.rcsdk.internal.InternalKey
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowMediaCodec
import stubs.dronesim.DroneSim
import stubs.rtspserver.RtspServer
import java.util.concurrent.atomic.AtomicInteger

/**
 * The drone stand-in (DroneSim) on this machine, and the app set to reach it as on the RC [model]:
 * the RC-link setting points at loopback, Build.MODEL is set before the lazily created AgsApp reads
 * it, and the SDK connects the air link only (this machine has no RC serial port). The app binds its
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
        ShadowBuild.setModel(model)
        InternalKey.onlyConnect = InternalKey.ONLY_CONNECT_AIRLINK
        return sim
    }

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
