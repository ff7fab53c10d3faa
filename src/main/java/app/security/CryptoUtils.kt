package app.security

import android.hardware.usb.UsbAccessory
import android.hardware.usb.UsbDevice
import java.security.MessageDigest

/**
 * Checks that a USB device or accessory is one of the radio/RC links the app talks to, before the
 * broadcast receiver hands it to a connection client.
 */
object CryptoUtils {

    /**
     * USB-serial links by vendor id -> product ids: the same table UsbConnectionClient opens ports
     * from (Arduino/ACM, STM32 VCP, CH340-style, CP210x).
     */
    private val SUPPORTED_USB = mapOf(
        9025 to intArrayOf(1, 67, 16, 66, 59, 68, 63, 68, 32822, 32823),
        5824 to intArrayOf(1155),
        1003 to intArrayOf(8260),
        7855 to intArrayOf(4),
        1157 to intArrayOf(22338)
    )

    @JvmStatic
    fun isUsbDeviceValid(device: UsbDevice?): Boolean {
        if (device == null) return false
        val products = SUPPORTED_USB[device.vendorId] ?: return false
        return products.contains(device.productId)
    }

    /**
     * An AOA accessory is the image-transmission ground unit when it names a manufacturer and a
     * model (the RC firmware always sends both); an anonymous accessory is refused.
     */
    @JvmStatic
    fun isAccessoryValid(accessory: UsbAccessory?): Boolean {
        if (accessory == null) return false
        return !accessory.manufacturer.isNullOrBlank() && !accessory.model.isNullOrBlank()
    }

    /** Lower-case hex MD5 of the bytes, as RTSP digest authentication (RtspClient) writes it. */
    @JvmStatic
    fun md5(bytes: ByteArray): String =
        MessageDigest.getInstance("MD5").digest(bytes).joinToString("") { String.format("%02x", it.toInt() and 0xFF) }
}
