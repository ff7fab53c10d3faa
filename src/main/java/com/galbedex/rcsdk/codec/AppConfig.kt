package com.galbedex.rcsdk.codec

import com.galbedex.rcsdk.common.SDKConfig

/**
 * Fixed configuration of the RC SDK: the frame header of the RC serial protocol, the parser
 * states of ConnectionSession, and the addresses, ports, device paths and baud rates each
 * controller model is reached over. The SDKConfig given to RCSDKManager.setConfig overrides the
 * H30 air-link addresses and the socket buffer sizes.
 *
 * The header bytes and the addresses below are this project's defaults; a controller firmware
 * that uses other values needs them changed here.
 */
object AppConfig {

    /** Same object, for callers that write AppConfig.instance. */
    @JvmField
    val instance: AppConfig = this

    // ---- frame header -------------------------------------------------------------------------

    /**
     * The two bytes every RC protocol frame starts with; a frame is
     * header | command | length | body | xor checksum.
     */
    @get:JvmName("headerBytes")
    val header: ByteArray = byteArrayOf(0x55, 0xAA.toByte())

    /** The header the receiving session matches byte by byte. */
    @JvmField
    val headerTagLiteralBytes: ByteArray = header

    fun header(): ByteArray = header.copyOf()

    fun getHeader(): ByteArray = header.copyOf()

    fun frameHeader(): ByteArray = header.copyOf()

    fun prefixBytes(): ByteArray = header.copyOf()

    fun altPrefixBytes(): ByteArray = header.copyOf()

    // ConnectionSession parser states: matching the header, reading the flag byte, reading the
    // length byte.
    const val zeroValue = 0
    const val minLength = 1
    const val maxLength = 2

    /** Full-scale gimbal speed value a stick deviation of 450 maps to. */
    const val maxSigned = 100f

    // ---- SDK configuration --------------------------------------------------------------------

    @Volatile
    private var sdkConfig = SDKConfig()

    fun setSDKConfig(config: SDKConfig) {
        sdkConfig = config
    }

    fun getConfig(): SDKConfig = sdkConfig

    fun getSdkConfig(): SDKConfig = sdkConfig

    /** Version string the app reports to the H30 air unit. */
    fun version(): String = "1.0.0"

    // ---- where the links point ---------------------------------------------------------------

    /**
     * The remote addresses below are the controllers' own; the system property "rcsdk.link.host"
     * points all of them at another host (e.g. 127.0.0.1 for a drone stand-in on this machine) and
     * "rcsdk.link.port" the air unit's UDP remote ports. Unset, the defaults hold. The sockets the
     * SDK, the payloads, the firmware upgrade and the video links open pass their host through here
     * too, so the property also reaches the addresses named elsewhere in the code.
     */
    fun linkHost(default: String): String = System.getProperty("rcsdk.link.host") ?: default

    private fun linkPort(default: Int): Int = Integer.getInteger("rcsdk.link.port", default)

    // ---- UDP pipelines per model --------------------------------------------------------------

    const val h12_serial_path = "/dev/ttyHS1"
    const val h12_serial_baudrate = 115200

    val h12pro_remote_ip: String get() = linkHost("192.168.144.11")
    const val h12pro_bind_port = 14550
    val h12pro_remote_port: Int get() = linkPort(14550)

    // Names the H12 / H12 Pro controllers read: the RC serial port, and the two UDP channels of
    // the H12 Pro air link (ground module and sky module) sharing one local port. The system
    // property "rcsdk.link.rcDev" points the H12 Pro's RC serial port at another device (e.g. the
    // pseudo-terminal of an RC stand-in on this machine).
    val h12DevPath: String get() = h12_serial_path
    val h12Baudrate: Int get() = h12_serial_baudrate
    val h12ProDevPath: String get() = System.getProperty("rcsdk.link.rcDev") ?: h12_serial_path
    val h12ProBaudrate: Int get() = h12_serial_baudrate
    val bindPort: Int get() = h12pro_bind_port
    val rcRemoteIp: String get() = h12pro_remote_ip
    val rcRemotePort: Int get() = h12pro_remote_port
    val skyRemoteIp: String get() = linkHost("192.168.144.12")
    val skyRemotePort: Int get() = h12pro_remote_port

    val h16_remote_ip: String get() = linkHost("192.168.0.1")
    const val h16_bind_port = 14550
    val h16_remote_port: Int get() = linkPort(14550)
    const val h16_uart_1_bind_port = 14551
    val h16_uart_1_remote_port: Int get() = linkPort(14551)

    // The H20 air unit forwards UART2 to port 14550 and UART1 to 14551 (see H20UartCodec).
    val h20_remote_ip: String get() = linkHost("192.168.144.11")
    const val h20_bind_port = 14550
    val h20_remote_port: Int get() = linkPort(14550)
    const val h20_uart1_bind_port = 14551
    val h20_uart1_remote_port: Int get() = linkPort(14551)

    val h30_remote_ip: String get() = linkHost("192.168.144.11")
    const val h30_port = 14550
    const val h30_uart1_port = 14551

    // ---- serial devices -----------------------------------------------------------------------

    /** RC MCU serial port of the G12/G20/G30 controllers. */
    fun devPath(): String = "/dev/ttyS1"

    /** Serial port of the RC MCU on older controller firmware. */
    fun oldDevPath(): String = "/dev/ttyS3"

    fun baudrate(): Int = 115200

    fun g30Baudrate(): Int = 921600

    /** RC MCU serial port of the H20/H30 controllers. */
    fun rcDevPath(): String = "/dev/ttyS1"

    fun rcBaudrate(): Int = 115200

    fun getRcDevPath(): String = rcDevPath()

    fun getRcBaudrate(): Int = rcBaudrate()

    /**
     * Serial port of the ground air-link module; the system property "rcsdk.link.airlinkDev" points
     * it at another device (e.g. the pseudo-terminal of a drone stand-in on this machine).
     */
    fun airlinkDevPath(): String = System.getProperty("rcsdk.link.airlinkDev") ?: "/dev/ttyS4"

    fun airlinkBaudrate(): Int = 115200

    fun getAirlinkDevPath(): String = airlinkDevPath()

    fun getAirlinkBaudrate(): Int = airlinkBaudrate()

    // ---- H16 local sockets --------------------------------------------------------------------

    fun rcAddress(): String = "rcsdk_rc"

    fun rcPeerAddress(): String = "rc_service"

    fun skyAddress(): String = "rcsdk_sky"

    // ---- H30 air link -------------------------------------------------------------------------

    fun getSkyIp(): String = sdkConfig.h30AirLinkSkyIP ?: linkHost("192.168.144.11")

    fun getSkyPort(): Int = 14552

    // ---- module / modem TCP links -------------------------------------------------------------

    fun primaryServerIp(): String = linkHost("192.168.144.11")

    fun secondaryServerIp(): String = linkHost("192.168.144.12")

    fun serverPort(): Int = 5760

    fun primaryIp(): String = linkHost("192.168.144.11")

    fun primaryPort(): Int = 5760

    fun secondaryIp(): String = linkHost("192.168.144.12")

    fun secondaryPort(): Int = 5760

    fun authUser(): String = "admin"

    fun authPassword(): String = "admin"

    /** Key written with AT^DAPI when the pairing key is cleared (16 characters). */
    fun getKeyCommand(): String = "0000000000000000"

    // ---- signal scaling (|dBm|) ---------------------------------------------------------------

    fun getSignalLow(): Int = 40

    fun getSignalHigh(): Int = 100

    fun getSignalLowH16(): Int = 40

    fun getSignalHighH16(): Int = 100

    /** Strongest |dBm| of the air-link RC signal (shown as 100 %). */
    fun getMaxSignal(): Int = 40

    /** Weakest |dBm| of the air-link RC signal (shown as 0 %). */
    fun getMinSignal(): Int = 100

    // ---- payload firmware upgrade over FTP ----------------------------------------------------

    fun getFtpUser(): String = "root"

    fun getFtpPassword(): String = "root"

    fun getFtpPort(): Int = 21

    fun getFtpRemoteDir(): String = "/tmp"

    fun getFtpPathDefault(): String = "/tmp/upgrade"

    fun getFtpPathC10P(): String = "/mnt/upgrade"

    fun defaultFirmwareName(): String = "firmware.zip"

    fun upgradeFirmwareName(): String = "upgrade.zip"
}
