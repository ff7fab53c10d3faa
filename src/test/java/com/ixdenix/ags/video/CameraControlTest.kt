package com.ixdenix.ags.video

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.blocks.AppState
import app.blocks.CameraEventHub
import app.bridge.DispatchHolder
import com.galbedex.rcsdk.RCSDKManager
import com.galbedex.rcsdk.aicamera.AiCameraCmd
import com.galbedex.rcsdk.common.callback.CompletionCallback
import com.galbedex.rcsdk.common.callback.CompletionCallbackWith
import com.galbedex.rcsdk.common.error.SkyException
import com.galbedex.rcsdk.common.PayloadIndexType
import com.galbedex.rcsdk.common.payload.C10
import com.galbedex.rcsdk.common.payload.CommonAICamera
import com.galbedex.rcsdk.common.payload.DualAxisGimbalCamera
import com.galbedex.rcsdk.common.payload.SkyAiCamMsgListener
import com.galbedex.rcsdk.common.payload.ThreeBodyCameraSizes
import com.galbedex.rcsdk.common.pipeline.Pipeline
import com.galbedex.rcsdk.common.pipeline.PipelineType
import com.ixdenix.ags.AppTestRunner
import com.ixdenix.ags.TestDrone
import com.ixdenix.ags.TestUser
import com.ixdenix.ags.TestUser.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.experimental.LazyApplication
import stubs.camerac10.C10Camera
import java.lang.reflect.Proxy

/**
 * Job 33: on an H12Pro RC (and H16) the app links the C10 gimbal camera over TCP at start (AgsApp, PayloadManager;
 * the RC-link setting points it at the camera stand-in on this machine) and hands the RC's roller
 * to it (CameraEventHub.rollerListener). The RC's keys come in as the RC SDK reads them from the RC's
 * serial port (the RC stand-in's frames), through the key table to AgsApp's key handler: the roller
 * (X3) turns the gimbal, the camera key takes a picture; the camera records as the payload's calls
 * ask, and its answers come back through the SDK's reply parser.
 */
@RunWith(AppTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class CameraControlTest {
    @After
    fun end() = RCSDKManager.disconnectRC()

    @Test
    fun theRcRollerTurnsTheGimbalItsCameraKeyShootsAndTheCameraRecords() {
        val camera = C10Camera.ensureRunning()
        TestDrone.start("H12Pro")
        ApplicationProvider.getApplicationContext<Application>()
        val c10 = (CameraEventHub.rollerListener as DispatchHolder).target as C10
        waitFor("C10 link") { c10.isConnected().takeIf { it } }

        // The roller's listener: turned sideways it sets the yaw speed (half the roller value).
        CameraEventHub.dispatchRollerValues(10f, 0f)
        waitFor("yaw speed") { camera.yawSpeed.takeIf { it == 50 } }
        assertTrue(camera.yaw() > 0)

        // The pilot turns the RC's roller: the gimbal pitches up (the SDK's uniform speed 2, halved)
        val rc = TestDrone.rc!!
        waitFor("the RC's key names") { AppState.keyLive.value?.takeIf { "4X3" in it } }
        rc.press("X3")
        waitFor("pitch speed") { camera.pitchSpeed.takeIf { it == 10 } }
        // and presses the camera key: one picture, none when it is let go
        rc.press("CAMERA")
        waitFor("picture") { camera.photos.takeIf { it == 1 } }
        repeat(30) { Thread.sleep(50); TestUser.idle() }
        assertEquals(1, camera.photos)
        assertEquals(50, camera.yawSpeed)

        val results = ArrayList<Any?>()
        c10.startRecordVideo(CompletionCallback { results += it ?: "recording" })
        waitFor("record") { results.takeIf { it.size == 1 } }
        assertEquals(listOf("recording"), results)
        assertTrue(camera.recording)
        c10.getRecordVideoState(object : CompletionCallbackWith<Boolean> {
            override fun onSuccess(value: Boolean?) { results += value }
            override fun onFailure(e: SkyException) { results += e }
        })
        waitFor("record state") { results.takeIf { it.size == 2 } }
        assertEquals(true, results[1])
    }

    @Test
    fun theDualAxisCameraSwitchesTo720pAt1500k() {
        val written = StringBuilder()
        val pipeline = object : Pipeline() {
            override fun writeData(data: ByteArray) { written.append(String(data)) }
            override fun isConnected() = true
            override fun getPipelineType() = PipelineType.SerialPort
        }
        DualAxisGimbalCamera(PayloadIndexType.SerialPort, pipeline, "cam")
            .setResolution(ThreeBodyCameraSizes.Size_1280x720_1500k)
        assertTrue(written.toString(), written.startsWith("AT+VIDEO -m0 -p3 -f15 -b1500 "))
    }

    /** The AI camera's tracking report of 19 bytes (no area, distance or index after the box height). */
    @Test
    fun aShortTrackingReportKeepsTheBoxHeight() {
        val pipeline = object : Pipeline() {
            override fun writeData(data: ByteArray) {}
            override fun isConnected() = true
            override fun getPipelineType() = PipelineType.SerialPort
        }
        val heights = ArrayList<Any?>()
        val camera = CommonAICamera(PayloadIndexType.SerialPort, pipeline, "ai")
        camera.addOnSkyAiCamMsgListener(Proxy.newProxyInstance(javaClass.classLoader, arrayOf(SkyAiCamMsgListener::class.java)) { _, m, args ->
            if (m.name == "onSkyAiCamTarget") heights += args[10]
        } as SkyAiCamMsgListener)
        val payload = ByteArray(19).also { it[0] = 1; it[17] = 0x34; it[18] = 0x12 }
        camera.onReadData(AiCameraCmd(1, payload.size, 0x02, payload).toBytes())
        TestUser.idle()
        assertEquals(listOf<Any?>(0x1234), heights)
    }
}
