/*
 * Keeps the process-wide list of live pipelines and builds pipelines for each supported device.
 * Factory methods take UDP, TCP, serial or USB-serial settings from AppConfig or fixed values and
 * return a Pipeline that is not yet connected. connectPipeline then records it and registers it as
 * a listener with the comm manager that matches its PipelineType, and disconnectPipeline undoes
 * both steps. For G12, G20 and G30, building a pipeline can also start, once per process, a
 * background thread that installs the data_stream executable and keeps relaunching it. The list is
 * a CopyOnWriteArrayList, so connect, disconnect and getPipelines may be called from different
 * threads.
 */
package com.galbedex.rcsdk

import android.content.Context
import com.galbedex.rcsdk.codec.AppConfig
import com.galbedex.rcsdk.codec.AssetInstaller
import com.galbedex.rcsdk.codec.DeviceManager
import com.galbedex.rcsdk.commmanager.AR8030CommManager
import com.galbedex.rcsdk.commmanager.SerialPortCommManager
import com.galbedex.rcsdk.commmanager.T10T12SerialPortKey
import com.galbedex.rcsdk.commmanager.T10T12USBSerialPortManager
import com.galbedex.rcsdk.commmanager.TCPCommManager
import com.galbedex.rcsdk.commmanager.UDPCommManager
import com.galbedex.rcsdk.commmanager.USBSerialPortCommManager
import com.galbedex.rcsdk.common.DeviceType
import com.galbedex.rcsdk.common.Uart
import com.galbedex.rcsdk.common.pipeline.G12G20Pipeline
import com.galbedex.rcsdk.common.pipeline.Pipeline
import com.galbedex.rcsdk.common.pipeline.PipelineType
import com.galbedex.rcsdk.common.pipeline.SerialPortPipeline
import com.galbedex.rcsdk.common.pipeline.T10T12USBSerialPortPipeline
import com.galbedex.rcsdk.common.pipeline.TCPPipeline
import com.galbedex.rcsdk.common.pipeline.UDPPipeline
import com.galbedex.rcsdk.common.pipeline.USBSerialPortPipeline
import com.galbedex.rcsdk.log.Logger
import com.galbedex.rcsdk.utils.RCSDKUtils
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 管道(Pipeline)列表管理类
 *
 */
object PipelineManager {

    /**
     * Holds every pipeline passed to connectPipeline, in call order. Nothing checks for
     * duplicates, so connecting one pipeline twice stores it twice, and each disconnectPipeline
     * call removes only the first matching entry.
     */
    private val pipelines = CopyOnWriteArrayList<Pipeline>()
    /**
     * Set to true the first time createG12G20Pipeline starts the data_stream thread, so later
     * calls never start a second one. Nothing resets it.
     */
    private val loadAr8030DataStream = AtomicBoolean(false)

    /**
     * Returns a copy, so callers such as RCSDKManager.disconnectRC can loop over it while
     * disconnectPipeline removes entries from the live list.
     */
    fun getPipelines(): ArrayList<Pipeline> {
        return ArrayList(pipelines)
    }

    // 安装并运行 data_stream，进程退出后每 500ms 重新启动
    private fun loopDataStream(context: Context) {
        // Never returns. Each pass reinstalls the asset, sets its file mode and then blocks in
        // waitFor until the process exits, so this must run on its own thread.
        while (true) {
            try {
                AssetInstaller.installDataStream(context)
                Runtime.getRuntime().exec("chmod 777 ${AssetInstaller.getDataStreamPath(context)}")
                    .waitFor()
                Runtime.getRuntime()
                    .exec(AssetInstaller.getDataStreamPath(context).toString()).waitFor()
            } catch (e: Exception) {
                // A failure in any step is logged and the loop still waits and tries again;
                // nothing ends the loop.
                Logger.getDefault().logException(e)
            }

            try {
                // Interrupts are swallowed, so interrupting the thread does not stop the loop.
                Thread.sleep(500)
            } catch (e: Exception) {
            }
        }
    }

    /** Runs the data_stream loop on the thread ContextRunnable(1, context) is started on. */
    @JvmStatic
    fun initContext(context: Context) {
        // Blocks the calling thread for as long as the process lives.
        loopDataStream(context)
    }

    /**
     * Adds the pipeline to the list first and then registers it with its type's comm manager under
     * the pipeline's own key. The cast needs getPipelineType to match the concrete class; if it
     * does not, the ClassCastException is thrown after the list add. Types with no branch are
     * neither stored nor registered.
     */
    fun connectPipeline(pipeline: Pipeline) {
        when (pipeline.getPipelineType()) {
            PipelineType.UDP -> {
                pipelines.add(pipeline)
                val udpPipeline = pipeline as UDPPipeline
                UDPCommManager.addListener(udpPipeline.udpKey, udpPipeline)
            }

            PipelineType.TCP -> {
                pipelines.add(pipeline)
                val tcpPipeline = pipeline as TCPPipeline
                TCPCommManager.addListener(tcpPipeline.tcpKey, tcpPipeline)
            }

            PipelineType.SerialPort -> {
                pipelines.add(pipeline)
                val serialPortPipeline = pipeline as SerialPortPipeline
                SerialPortCommManager.addListener(
                    serialPortPipeline.serialPortKey,
                    serialPortPipeline
                )
            }

            PipelineType.USBSerialPort -> {
                pipelines.add(pipeline)
                val usbSerialPortPipeline = pipeline as USBSerialPortPipeline
                USBSerialPortCommManager
                    .addListener(usbSerialPortPipeline.usbSerialPortKey, usbSerialPortPipeline)
            }

            PipelineType.G12G20 -> {
                pipelines.add(pipeline)
                val ar8030Pipeline = pipeline as G12G20Pipeline
                AR8030CommManager.addListener(ar8030Pipeline.g12G20Key, ar8030Pipeline)
            }

            PipelineType.T10T12USBSerialPort -> {
                pipelines.add(pipeline)
                val t10t12Pipeline = pipeline as T10T12USBSerialPortPipeline
                T10T12USBSerialPortManager
                    .addListener(t10t12Pipeline.t10T12USBSerialPortKey, t10t12Pipeline)
            }

            else -> {}
        }
    }

    /**
     * Returns a UDP pipeline built from the h16 bind port, remote IP and remote port, with both
     * remote filters on. Before that it checks for /system/bin/data_stream. If the file is missing
     * and the SDK context is known, the first such call starts the data_stream thread. With no
     * context it only logs, and a pipeline is still returned.
     */
    fun createG12G20Pipeline(): Pipeline? {
        val context = DeviceManager.getContextRef()?.get()
        if (context != null) {
            // 这里时检查ar8030的确保文件
            val dataFile = File("/system/bin/data_stream")
            // True when the path is missing or is a directory or other non-regular file.
            if (!dataFile.exists() || !dataFile.isFile) {
                // compareAndSet lets exactly one caller, across all threads, start the thread.
                if (loadAr8030DataStream.compareAndSet(false, true)) {
                    Thread(ContextRunnable(1, context)).start()
                }
            }
        } else {
            Logger.getDefault().logInfo("rcsdk not init")
        }
        return createUDPPipeline(
            bindPort = AppConfig.h16_bind_port,
            remoteIp = AppConfig.h16_remote_ip,
            remotePort = AppConfig.h16_remote_port,
            filterOutRemoteIP = true,
            filterOutRemotePort = true
        )
    }

    /**
     * Chooses the transport and its settings by device type. uart matters only for H16, H20 and
     * H30: UART1 selects the alternate ports and any other value selects the default ones. Types
     * with no branch, including UNKNOWN, give null.
     */
    fun createPipeline(deviceType: DeviceType, uart: Uart = Uart.UART0): Pipeline? {
        return when (deviceType) {
            DeviceType.H12 -> {
                createSerialPipeline(
                    devPath = AppConfig.h12_serial_path,
                    baudrate = AppConfig.h12_serial_baudrate
                )
            }

            // H12Pro and H20 use the three-argument overload, so remote-IP filtering is on and
            // remote-port filtering is off, while H16 turns both on.
            DeviceType.H12Pro -> {
                createUDPPipeline(
                    bindPort = AppConfig.h12pro_bind_port,
                    remoteIp = AppConfig.h12pro_remote_ip,
                    remotePort = AppConfig.h12pro_remote_port
                )
            }

            // G12, G20 and G30 share one path, and that path ignores uart.
            DeviceType.G12, DeviceType.G20, DeviceType.G30 -> {
                return createG12G20Pipeline()
            }

            DeviceType.H16 -> {
                if (uart == Uart.UART1) {
                    createUDPPipeline(
                        bindPort = AppConfig.h16_uart_1_bind_port,
                        remoteIp = AppConfig.h16_remote_ip,
                        remotePort = AppConfig.h16_uart_1_remote_port,
                        filterOutRemoteIP = true,
                        filterOutRemotePort = true
                    )
                } else {
                    createUDPPipeline(
                        bindPort = AppConfig.h16_bind_port,
                        remoteIp = AppConfig.h16_remote_ip,
                        remotePort = AppConfig.h16_remote_port,
                        filterOutRemoteIP = true,
                        filterOutRemotePort = true
                    )
                }
            }

            DeviceType.H20 -> {
                if (uart == Uart.UART1) {
                    createUDPPipeline(
                        bindPort = AppConfig.h20_uart1_bind_port,
                        remoteIp = AppConfig.h20_remote_ip,
                        remotePort = AppConfig.h20_uart1_remote_port
                    )
                } else {
                    createUDPPipeline(
                        bindPort = AppConfig.h20_bind_port,
                        remoteIp = AppConfig.h20_remote_ip,
                        remotePort = AppConfig.h20_remote_port
                    )
                }
            }

            // H30 uses the same number for both ends. For example, with h30_port = P, both
            // bindPort and remotePort receive P.
            DeviceType.H30 -> {
                if (uart == Uart.UART1) {
                    createUDPPipeline(
                        bindPort = AppConfig.h30_uart1_port,
                        remoteIp = AppConfig.h30_remote_ip,
                        remotePort = AppConfig.h30_uart1_port
                    )
                } else {
                    createUDPPipeline(
                        bindPort = AppConfig.h30_port,
                        remoteIp = AppConfig.h30_remote_ip,
                        remotePort = AppConfig.h30_port
                    )
                }
            }

            else -> {
                null
            }
        }
    }

    /**
     * Reads the device type from RCSDKUtils again on each call instead of using the value
     * RCSDKManager cached in initSDK.
     */
    fun createPipeline(uart: Uart = Uart.UART0): Pipeline? {

        return createPipeline(RCSDKUtils.getDeviceType(), uart)
    }

    /**
     * Fixed filter flags: remote-IP filtering on and remote-port filtering off, going by the
     * argument order the five-argument overload passes to UDPPipeline.
     */
    fun createUDPPipeline(
        bindPort: Int, remoteIp: String, remotePort: Int,
    ): Pipeline {

        return UDPPipeline(bindPort, remoteIp, remotePort, true, false)
    }

    /**
     * ping and connectInAfterPing default to false and are passed unchanged to TCPPipeline.
     */
    fun createTCPPipeline(
        serverIp: String, serverPort: Int,
        ping: Boolean = false, connectInAfterPing: Boolean = false,
    ): Pipeline {

        return TCPPipeline(serverIp, serverPort, ping, connectInAfterPing)
    }

    fun createSerialPipeline(devPath: String, baudrate: Int): Pipeline {
        return SerialPortPipeline(devPath, baudrate)
    }

    /**
     * The first constructor argument is always "0"; only the baud rate comes from the caller.
     */
    fun createUSBSerialPipeline(baudrate: Int): Pipeline {

        return USBSerialPortPipeline("0", baudrate)
    }

    /**
     * The four T10T12 factories differ only in stream type; all of them pass "0" and 4,000,000
     * baud.
     */
    fun createT10T12DataUSBSerialPipeline(): Pipeline {
        return T10T12USBSerialPortPipeline(
            "0",
            4000000,
            T10T12SerialPortKey.StreamType.DATA_STREAM
        )
    }

    fun createT10T12DebugUSBSerialPipeline(): Pipeline {
        return T10T12USBSerialPortPipeline(
            "0",
            4000000,
            T10T12SerialPortKey.StreamType.DEBUG_STREAM
        )
    }

    fun createT10T12GPSUSBSerialPipeline(): Pipeline {
        return T10T12USBSerialPortPipeline("0", 4000000, T10T12SerialPortKey.StreamType.GPS_STREAM)
    }

    fun createT10T12VideoUSBSerialPipeline(): Pipeline {
        return T10T12USBSerialPortPipeline(
            "0",
            4000000,
            T10T12SerialPortKey.StreamType.VIDEO_STREAM
        )
    }

    fun createUDPPipeline(
        bindPort: Int, remoteIp: String,
        remotePort: Int, filterOutRemoteIP: Boolean, filterOutRemotePort: Boolean,
    ): Pipeline {

        return UDPPipeline(bindPort, remoteIp, remotePort, filterOutRemoteIP, filterOutRemotePort)
    }

    /**
     * Reverses connectPipeline in the opposite order: it unregisters the listener first and then
     * drops the pipeline from the list. Types with no branch leave both the list and the managers
     * untouched.
     */
    fun disconnectPipeline(pipeline: Pipeline) {
        when (pipeline.getPipelineType()) {
            PipelineType.UDP -> {
                val udpPipeline = pipeline as UDPPipeline
                UDPCommManager.removeListener(udpPipeline.udpKey, udpPipeline)
                pipelines.remove(pipeline)
            }

            PipelineType.TCP -> {
                val tcpPipeline = pipeline as TCPPipeline
                TCPCommManager.removeListener(tcpPipeline.tcpKey, tcpPipeline)
                pipelines.remove(pipeline)
            }

            PipelineType.SerialPort -> {
                val serialPortPipeline = pipeline as SerialPortPipeline
                SerialPortCommManager.removeListener(
                    serialPortPipeline.serialPortKey,
                    serialPortPipeline
                )
                pipelines.remove(pipeline)
            }

            PipelineType.USBSerialPort -> {
                val usbSerialPortPipeline = pipeline as USBSerialPortPipeline
                USBSerialPortCommManager
                    .removeListener(usbSerialPortPipeline.usbSerialPortKey, usbSerialPortPipeline)
                pipelines.remove(pipeline)
            }

            PipelineType.G12G20 -> {
                val g12g20Pipeline = pipeline as G12G20Pipeline
                AR8030CommManager.removeListener(g12g20Pipeline.g12G20Key, g12g20Pipeline)
                pipelines.remove(pipeline)
            }

            PipelineType.T10T12USBSerialPort -> {
                val t10t12Pipeline = pipeline as T10T12USBSerialPortPipeline
                T10T12USBSerialPortManager
                    .removeListener(t10t12Pipeline.t10T12USBSerialPortKey, t10t12Pipeline)
                pipelines.remove(pipeline)
            }

            else -> {}
        }
    }
}
