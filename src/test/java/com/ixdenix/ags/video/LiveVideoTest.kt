package com.ixdenix.ags.video

import android.media.MediaCrypto
import android.media.MediaFormat
import android.view.Surface
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import app.blocks.AppState
import app.device2.DeviceModel
import app.device2.RtspFpvView
import app.video2.VideoDecoder
import com.galbedex.rcsdk.RCSDKManager
import com.ixdenix.ags.AppTestRunner
import com.ixdenix.ags.R
import com.ixdenix.ags.TestDrone
import com.ixdenix.ags.TestUser
import com.ixdenix.ags.map.MapWorkTest
import com.ixdenix.ags.map.MapWorkTest.Companion.waitFor
import com.ixdenix.device.widget.VideoFrame
import com.mapbox.geojson.Point
import com.mapbox.maps.MapView
import com.mapbox.maps.plugin.gestures.performClick
import com.selrevio.imagetransmission.decoder.RtspDecoderWrapper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowMediaCodec
import stubs.rtspserver.RtspServer
import java.nio.ByteBuffer
import java.util.concurrent.atomic.AtomicInteger

/**
 * Job 32: the work map on an H20 RC shows the drone camera's RTSP stream. The video address setting
 * (rtspurl) points at the stream stand-in on this machine (RtspServer); the app's RTSP client
 * (RTSPClient, its session in the eftlib stand-in) hands the NAL units to the decoder session
 * (VideoDecoder), whose MediaCodec is Robolectric's, here a renderer stand-in that counts the slices
 * it is given. The surface appears as the window system would announce it (the holder's callbacks).
 */
@RunWith(AppTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class LiveVideoTest {
    private var slices = AtomicInteger()

    @After
    fun end() {
        MapWorkTest.endApp()
        RCSDKManager.disconnectRC()
    }

    @Test
    fun theWorkMapPlaysTheRcCameraStreamAndSwapsWithTheMap() {
        val server = RtspServer.ensureRunning()
        val map = openWorkMapOnH20()
        val frame = map.findViewById<VideoFrame>(R.id.main_map_video_frame)
        val player = frame.player as RtspFpvView
        assertEquals("rtsp://127.0.0.1:8554/main.264", player.url)
        val holder = shadowOf(player as SurfaceView).fakeSurfaceHolder
        holder.callbacks.toList().forEach { it.surfaceCreated(holder) }
        waitFor(20) { slices.get() >= 30 }

        val stream = player.stream!!
        assertEquals("video/avc", stream.mime)
        assertTrue(stream.started)
        assertTrue("slices decoded: ${slices.get()}", slices.get() >= 30)
        assertTrue(stream.frameCount > 0)
        assertEquals(listOf("OPTIONS", "DESCRIBE", "SETUP", "PLAY"), server.requests.takeLast(4))

        // The map shows the video in its corner.
        assertEquals(View.VISIBLE, frame.visibility)
        // Tapping the video makes it full size and moves the map into the corner; a tap on the map swaps back.
        frame.performClick()
        TestUser.idle()
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, frame.layoutParams.width)
        val mapView = MapWorkTest.findView(map) { it is MapView } as MapView
        mapView.getMapboxMap().performClick(Point.fromLngLat(120.1551, 30.2741))
        TestUser.idle()
        assertTrue(frame.layoutParams.width != ViewGroup.LayoutParams.MATCH_PARENT)

        holder.callbacks.toList().forEach { it.surfaceDestroyed(holder) }
        assertEquals(null, player.stream)
    }

    /** The stream breaks off: the client reports the lost link and plays the address again 5 s later. */
    @Test
    fun aBrokenStreamIsPlayedAgainFiveSecondsLater() {
        val server = RtspServer.ensureRunning()
        val map = openWorkMapOnH20()
        val player = map.findViewById<VideoFrame>(R.id.main_map_video_frame).player as RtspFpvView
        val holder = shadowOf(player as SurfaceView).fakeSurfaceHolder
        holder.callbacks.toList().forEach { it.surfaceCreated(holder) }
        waitFor(20) { slices.get() >= 10 }
        val first = player.client

        val plays = server.requests.count { it == "PLAY" }
        server.drop()
        Thread.sleep(500)
        val before = slices.get()
        TestUser.idle()
        assertTrue(first === player.client)
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5))
        waitFor(20) { slices.get() >= before + 10 }
        assertTrue(first !== player.client)
        assertEquals(plays + 1, server.requests.count { it == "PLAY" })
        holder.callbacks.toList().forEach { it.surfaceDestroyed(holder) }
    }

    /** The decoder fails to start once (the codec busy): the next second's SPS and PPS set it up again and the stream plays. */
    @Test
    fun aDecoderThatFailedToStartIsSetUpAgain() {
        RtspServer.ensureRunning()
        val map = openWorkMapOnH20()
        val configured = AtomicInteger()
        ShadowMediaCodec.addDecoder("video/avc", ShadowMediaCodec.CodecConfig(1 shl 20, 16, object : ShadowMediaCodec.CodecConfig.Codec {
            override fun process(input: ByteBuffer, output: ByteBuffer) {
                slices.incrementAndGet()
                output.put(0)
            }

            override fun onConfigured(format: MediaFormat, surface: Surface?, crypto: MediaCrypto?, flags: Int) {
                if (configured.getAndIncrement() == 0) throw IllegalStateException("codec busy")
            }
        }))
        val player = map.findViewById<VideoFrame>(R.id.main_map_video_frame).player as RtspFpvView
        val holder = shadowOf(player as SurfaceView).fakeSurfaceHolder
        holder.callbacks.toList().forEach { it.surfaceCreated(holder) }
        waitFor(20) { slices.get() >= 10 }

        assertTrue("configured: ${configured.get()}", configured.get() >= 2)
        assertTrue("decoded: ${slices.get()}", slices.get() >= 10)
        assertTrue(player.stream!!.started)
        holder.callbacks.toList().forEach { it.surfaceDestroyed(holder) }
    }

    /** A slice as large as the decoder's input buffer is written whole, over the next buffer where it must. */
    @Test(timeout = 20000)
    fun aSliceAsLargeAsTheInputBufferIsFedWhole() {
        val fed = AtomicInteger()
        ShadowMediaCodec.addDecoder("video/avc", ShadowMediaCodec.CodecConfig(64, 64) { input, output ->
            fed.addAndGet(input.remaining())
            output.put(0)
        })
        val stream = VideoDecoder(null, 64, 64)
        stream.mime = "video/avc"
        stream.decoder = stream.createDecoder()
        stream.decoder.configure(MediaFormat.createVideoFormat("video/avc", 64, 64), null, null, 0)
        stream.decoder.start()
        assertEquals(null, VideoDecoder.feedInput(stream, ByteArray(100)))
        assertEquals(100, fed.get())
    }

    /** The frame numbers in the frames' trailers wrap past 65535: the frames missing across the wrap are counted. */
    @Test
    fun framesLostAcrossTheSequenceWrapAreCounted() {
        val wrapper = RtspDecoderWrapper(null, 2, 1)
        wrapper.onPacket(byteArrayOf(0, 0, 0, 1, 0x65, 0xFA.toByte(), 0xFF.toByte()), 0)
        wrapper.onPacket(byteArrayOf(0, 0, 0, 1, 0x65, 3, 0), 0)
        waitFor(5) { wrapper.lastSeq == 3 }
        val lost = wrapper.seqOffset
        wrapper.reset()
        assertEquals(8L, lost)
    }

    /** The user signed in, the app as on an H20 RC with the video address at the stream stand-in, the work map open. */
    private fun openWorkMapOnH20(): android.app.Activity {
        TestDrone.start("H20")
        slices = TestDrone.video()
        TestUser.signIn()
        DeviceModel.rtspUrl = "rtsp://127.0.0.1:8554/main.264"
        TestUser.online()
        val map = MapWorkTest.openWorkMap()
        // The video frame shows once the drone has linked (AppState.flag, its hasDrone).
        waitFor(10) { map.findViewById<VideoFrame>(R.id.main_map_video_frame).visibility == View.VISIBLE }
        return map
    }
}
