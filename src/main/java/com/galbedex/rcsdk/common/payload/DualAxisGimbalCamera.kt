/*
 * Drives a two-axis gimbal camera payload by writing plain-text AT command strings through the
 * inherited writeData, with one public method per operation. Button events reach onHandleButton,
 * which passes them to two anonymous handlers that call those same methods, so button presses and
 * direct calls share one command path. The class keeps the last exposure settings so that a
 * resolution change can resend them. It also keeps a recording flag that both toggle methods
 * update after sending.
 */
package com.galbedex.rcsdk.common.payload

import com.galbedex.rcsdk.common.PayloadIndexType
import com.galbedex.rcsdk.common.button.ButtonAction
import com.galbedex.rcsdk.common.button.CameraButtonHandler
import com.galbedex.rcsdk.common.button.GimbalButtonHandler
import com.galbedex.rcsdk.common.callback.CompletionCallback
import com.galbedex.rcsdk.common.pipeline.Pipeline
import java.text.SimpleDateFormat
import java.util.Locale

class DualAxisGimbalCamera(
    payloadIndexType: PayloadIndexType,
    pipeline: Pipeline,
    connectId: String
) : BasePayload(payloadIndexType, pipeline, connectId) {
    /**
     * Holds only what this class last commanded; onReadData never updates it from the device.
     */
    private var isReCord = false
    /**
     * setResolution resends these defaults until setExposureTime has run once; mode 0 is what auto
     * maps to.
     */
    private var lastExposureTime = 8192
    private var lastExposureMode = 0
    override fun getPayloadType(): PayloadType = PayloadType.DUAL_AXIS_GIMBAL_CAMERA

    override fun onReadData(data: ByteArray) {
    }

    override fun onHandleButton(
        action: ButtonAction,
        oldValue: Int,
        newValue: Int,
        buttonValues: IntArray,
        callback: CompletionCallback
    ) {
        // Every event goes to all three in this order, with the same callback.
        super.onHandleButton(action, oldValue, newValue, buttonValues, callback)
        gimbalButtonHandler.onHandleButton(action, oldValue, newValue, buttonValues, callback)
        cameraButtonHandler.onHandleButton(action, oldValue, newValue, buttonValues, callback)
    }

    private fun sendCMDData(cmd: String) {
        writeData(cmd.toByteArray())
    }

    fun akey(action: AKey?) {
        // A null or unmatched action yields an empty string, which is still handed to writeData.
        val command = when (action) {
            AKey.DOWN -> "AT+ANGLE -P0\r\n"
            AKey.MID -> "AT+ANGLE -P90\r\n"
            AKey.TOP -> "AT+ANGLE -P180\r\n"
            else -> ""
        }
        sendCMDData(command)
    }

    fun atAzP(p: Int) {
        // The fixed locale keeps the digits ASCII; the values 0, 1 and 2 are used below for start
        // recording, stop recording and snapshot.
        sendCMDData(String.format(Locale.ENGLISH, "AT+AZ -p%d\r\n", p))
    }

    fun calibrateTripod() {
        sendCMDData("AT+ANGLE -C1\r\n")
    }

    fun controlPitch(isUp: Boolean) {
        val command = if (isUp) "AT+ANGLE -X1\r\n" else "AT+ANGLE -X0\r\n"
        sendCMDData(command)
    }

    fun flip(flip: Boolean) {
        val command = if (flip) "AT+VIDEO -x1 -y1\n" else "AT+VIDEO -x0 -y0\n"
        sendCMDData(command)
    }

    fun setCSC(brightness: Int, contrast: Int, hue: Int, saturation: Int) {
        sendCMDData(
            String.format(
                Locale.US,
                "AT+CSC -l%d -c%d -h%d -s%d\r\n",
                brightness,
                contrast,
                hue,
                saturation
            )
        )
    }

    fun setExposureTime(time: Int, auto: Boolean) {
        val bAuto = auto
        // auto true gives mode 0 and false gives 1, and the same mode fills both -o and -a.
        val newExposureMode = if (bAuto) 0 else 1
        val cmd = String.format(
            Locale.US,
            "AT+AE -o%d -i1 -h1 -r0\r\nAT+AEM -a%d -b0 -c0 -d0 -e%d -f1024 -g1024 -h1024\r\n",
            newExposureMode, newExposureMode, time
        )
        sendCMDData(cmd)
        // These are saved after sending so setResolution can repeat them; for example,
        // setExposureTime(500, false) makes later resolution changes send -o1, -a1 and -e500.
        lastExposureTime = time
        lastExposureMode = newExposureMode
    }

    fun setResolution(sizes: ThreeBodyCameraSizes?) {
        val videoCmd = when (sizes) {
            ThreeBodyCameraSizes.Size_320x240 -> "AT+VIDEO -m0 -p1 -f15 -b300 -e1 -g8\r\n"
            ThreeBodyCameraSizes.Size_640x480 -> "AT+VIDEO -m0 -p2 -f15 -b600 -e1 -g8\n"
            ThreeBodyCameraSizes.Size_640x480_900k -> "AT+VIDEO -m0 -p2 -f15 -b900 -e1 -g8\n"
            ThreeBodyCameraSizes.Size_1280x720_1500k -> "AT+VIDEO -m0 -p3 -f15 -b1500 -e1 -g8\n"
            else -> ""
        }
        val expCmd = String.format(
            Locale.US,
            "AT+AE -o%d -i1 -h1 -r0\r\nAT+AEM -a%d -b0 -c0 -d0 -e%d -f1024 -g1024 -h1024\r\n",
            lastExposureMode, lastExposureMode, lastExposureTime
        )
        // The exposure lines follow the video line in a single write; with a null size, only the
        // exposure lines are sent.
        sendCMDData(videoCmd + expCmd)
    }

    fun setTime(timestamp_ms: Long) {
        // SimpleDateFormat uses the JVM default time zone here, so the device receives local
        // wall-clock time.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val formattedTime = dateFormat.format(timestamp_ms)
        sendCMDData(String.format(Locale.ENGLISH, "AT+DATE -s%s\r\n", formattedTime))
    }

    fun snapshot() {
        atAzP(2)
    }

    fun switch2AttachedCamera() {
        sendCMDData("AT+SWITCH -d1\r\n")
    }

    fun switch2FrontCamera() {
        sendCMDData("AT+SWITCH -d0\r\n")
    }

    fun switchCamera() {
        sendCMDData("AT+SWITCH -e1\r\n")
    }

    /**
     * 录像
     */
    fun toggleReCord(): Boolean {
        // Sends start (p0) when idle and stop (p1) when recording, then flips the flag; from
        // false, it sends AT+AZ -p0 and returns true.
        if (isReCord) {
            //停止录像
            atAzP(1)
        } else {
            //开启录像
            atAzP(0)
        }
        isReCord = !isReCord
        return isReCord
    }

    /**
     * 录像
     */
    fun toggleReCord(reCord: Boolean) {
        if (!reCord) {
            //停止录像
            atAzP(1)
        } else {
            //开启录像
            atAzP(0)
        }
        // The flag is set to the requested state even when it already matched, so a repeated start
        // sends p0 again.
        isReCord = reCord
    }

    fun getReCord(): Boolean {
        return isReCord
    }


    /** 云台操作 */
    private val gimbalButtonHandler = object : GimbalButtonHandler() {
        override fun onAkeyTop() {
            akey(AKey.TOP)
        }

        override fun onAkeyMid() {
            akey(AKey.MID)
        }

        override fun onAkeyDown() {
            akey(AKey.DOWN)
        }

        override fun onControlYaw(speed: Float) {

        }

        override fun onControlPitch(speed: Float) {
            // Only the sign of speed matters, and zero counts as up.
            controlPitch(speed >= 0)
        }
    }
    /** 相机操作 */
    private val cameraButtonHandler = object : CameraButtonHandler() {
        override fun onTakePicture(callBack: CompletionCallback?) {
            snapshot()
        }

        // Start and stop use the explicit overload, while onRecordVideo toggles from the stored
        // flag.
        override fun onStartRecordVideo(callBack: CompletionCallback?) {
            toggleReCord(true)
        }

        override fun onStopRecordVideo(callBack: CompletionCallback?) {
            toggleReCord(false)
        }

        override fun onRecordVideo(callBack: CompletionCallback?) {
            toggleReCord()
        }
    }

}
