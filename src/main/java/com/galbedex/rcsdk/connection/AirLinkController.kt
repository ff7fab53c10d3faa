/*
 * Bridges a D2D link service and an air controller service into this SDK's listener model. start2
 * creates and starts both services, each with its own inner callback, and stopPing stops both.
 * Encoded commands come in through handleData, which turns them into pairing or UART baud-rate
 * calls on the services. Results come back through the callbacks, which update the inherited
 * status and send encoded replies: link, signal and pairing events go to listener, and UART events
 * go to secondListener. A baud-rate query that arrives before the UART is ready is stored and
 * answered from onUartReady.
 */
package com.galbedex.rcsdk.connection

import aircontrol.AirControlCallback
import aircontrol.CaptureMode
import aircontrol.AirController
import aircontrol.ResultCode
import android.content.Context
import com.galbedex.rcsdk.codec.CommandCodec
import d2d.D2dCallback
import d2d.D2dController

internal class AirLinkController : ConnectionMonitor() {

    /**
     * Null until start2 runs; every use goes through a safe call, so commands sent before then do
     * nothing to the service.
     */
    private var airService: AirController? = null
    private var d2dService: D2dController? = null
    private val controllerListener = ControllerListener()
    private val uartListener = UartListener()
    /**
     * Set only by onUartReady; while it is false, a GET_UART_BAUDRATE query is stored but not
     * answered.
     */
    private var uartReady = false
    /**
     * -1 means no baud-rate query has arrived yet; otherwise it holds the first parameter of the
     * latest query, so onUartReady can answer it later.
     */
    private var uartBaudrate = -1


    companion object {
        const val ON_CONTROLLER_SIGNAL_CHANGED = "onControllerSignalChanged"
        const val REQUEST_PAIR_AIR = "requestPairAir"
        const val GET_UART_BAUDRATE = "getUartBaudrate"
        const val SET_UART_BAUDRATE = "setUartBaudrate"
    }


    override fun start2(context: Context?) {
        val d2dController = D2dController()
        d2dService = d2dController
        d2dController.start(context, controllerListener)

        val airController = AirController()
        airService = airController
        airController.start(context, uartListener)
    }


    override fun stopPing() {
        d2dService?.stop()
        airService?.stop()
    }


    /**
     * 数据监听回调
     */
    internal fun handleData(data: ByteArray) {
        // Decoding, parameter indexing and toInt all run inside the try, so a malformed payload, a
        // missing parameter or a non-numeric one is dropped with no reply; command names other
        // than the three handled here are ignored.
        try {
            val command = CommandCodec.decode(data)
            if (command.command == REQUEST_PAIR_AIR) {
                d2dService?.pairAir()
            } else if (command.command == GET_UART_BAUDRATE) {
                // The value is stored even when the UART is already ready, so a later
                // onUartReady(true) sends the answer again; for example, params ["2"] stores 2.
                uartBaudrate = command.params[0].toInt()
                if (uartReady) {
                    val baudrateStr =
                        airService?.getUartBaudrate(command.params[0].toInt()).toString()
                    secondListener?.onReadData(CommandCodec.encode(GET_UART_BAUDRATE, baudrateStr))
                }
            } else if (command.command == SET_UART_BAUDRATE) {
                // The first two parameters are passed in order as integers; the reply is sent from
                // onSetUartBaudrateDone, not here.
                airService?.setUartBaudrate(command.params[0].toInt(), command.params[1].toInt())
            }
        } catch (e: Exception) {

        }
    }


    private inner class ControllerListener : D2dCallback {
        override fun onLinkConnectionChanged(connected: Boolean) {
            // On disconnect, both signals are zeroed before the event is sent, so the encoded
            // controller signal reads 0.
            status.setConnected(connected)
            if (!connected) {
                status.setControllerSignal(0)
                status.setAirSignal(0)
            }
            listener?.onReadData(
                CommandCodec.encode(
                    ON_CONTROLLER_SIGNAL_CHANGED,
                    status.getControllerSignal()
                )
            )
        }

        override fun onControllerSignalChanged(signal: Int) {
            status.setControllerSignal(signal)
            listener?.onReadData(
                CommandCodec.encode(
                    ON_CONTROLLER_SIGNAL_CHANGED,
                    status.getControllerSignal()
                )
            )
        }

        override fun onAirSignalChanged(signal: Int) {
            // The air signal is only stored in status; no event is sent for it.
            status.setAirSignal(signal)
        }

        override fun onPairAirDone(success: Boolean) {
            listener?.onReadData(
                CommandCodec.encode(
                    REQUEST_PAIR_AIR,
                    if (success) "1" else "0"
                )
            )
        }

    }

    private inner class UartListener : AirControlCallback {

        override fun onUartReady(status: Boolean) {
            uartReady = status
            // A deferred query is answered only when readiness turns true and a query has been
            // stored; a false status just clears uartReady.
            if (status && uartBaudrate != -1) {
                val baudrateStr = airService?.getUartBaudrate(uartBaudrate).toString()
                secondListener?.onReadData(CommandCodec.encode(GET_UART_BAUDRATE, baudrateStr))
            }
        }

        override fun onSetUartBaudrateDone(result: ResultCode?) {
            // A null code or any code other than SUCCESS is reported as "0".
            val success = if (result == ResultCode.SUCCESS) "1" else "0"
            secondListener?.onReadData(CommandCodec.encode(SET_UART_BAUDRATE, success))
        }

        /**
         * The capture, camera and video callbacks from here on are empty, so those events are
         * ignored.
         */
        override fun onCaptureReady(status: Boolean) {
        }

        override fun onCaptureModeChanged(mode: CaptureMode?) {
        }

        override fun onCameraReady(status: Boolean) {
        }

        override fun onFreeSpaceChanged(value: Int) {
        }

        override fun onVideoRecordingStatusChanged(status: Boolean) {
        }

        override fun onVideoStreamIdChanged(streamId: Int) {
        }

        override fun onTakePhotoDone(result: ResultCode?) {
        }

        override fun onToggleCaptureModeDone(result: ResultCode?) {
        }

        override fun onStartVideoRecordingDone(result: ResultCode?) {
        }

        override fun onStopVideoRecordingDone(result: ResultCode?) {
        }

        override fun onSetVideoStreamIdDone(result: ResultCode?) {
        }
    }
}
