/*
 * Builds a device-information request and reads its reply, choosing the format on each call from
 * DeviceManager.deviceType() and from type. G12, G20 and G30 use CommandCodec fields. H20 and H30
 * use quoted AT text, and type 2 uses a length-prefixed binary frame. decode parses by position,
 * so it must receive the reply to the query built with the same device type and type.
 */
package com.galbedex.rcsdk.airlink

import com.galbedex.rcsdk.codec.AppConfig
import com.galbedex.rcsdk.codec.Checksum
import com.galbedex.rcsdk.codec.CommandCodec
import com.galbedex.rcsdk.codec.DeviceManager
import com.galbedex.rcsdk.codec2.Codec
import com.galbedex.rcsdk.common.DeviceType

class DeviceInfoCodec(val type: Int) : Codec<String?> {

    override fun decode(bytes: ByteArray): String {
        return when (DeviceManager.deviceType()) {
            DeviceType.G12, DeviceType.G20, DeviceType.G30 -> {
                try {
                    // Argument 2 is cut at its first space and split on "/", and the parts are
                    // rejoined third, first, second, followed by a space and argument 5. For
                    // example, "a/b/c x" gives "cab " plus argument 5.
                    CommandCodec.decode(bytes).args[2].split(" ")[0].split("/")
                        .run { this[2] + this[0] + this[1] + " " + CommandCodec.decode(bytes).args[5] }
                } catch (e: Exception) {
                    // When that parse throws, for instance because there are fewer than three "/"
                    // parts, argument 5 comes first, followed by all of argument 2.
                    CommandCodec.decode(bytes).args[5] + " " + CommandCodec.decode(bytes).args[2]
                }


            }

            DeviceType.H20, DeviceType.H30 -> {
                when (type) {
                    0, 1 -> {
                        // The text runs from the first quote mark up to, but not including, the
                        // last one, and then all quotes are removed, so 'X: "AB12"' gives "AB12".
                        // A reply with no quote gives a start of -1, which makes substring throw.
                        val temp =
                            String(bytes, Charsets.UTF_8).substring(
                                String(bytes, Charsets.UTF_8).indexOf("\""),
                                String(bytes, Charsets.UTF_8).lastIndexOf("\"")
                            )
                        temp.replace("\"", "")
                    }

                    2 -> {
                        // The byte after the header holds the length of the text that follows
                        val version = ByteArray(bytes[AppConfig.header().size + 1].toInt() and 0xFF)
                        System.arraycopy(
                            bytes,
                            AppConfig.header().size + 2,
                            version,
                            0,
                            bytes[AppConfig.header().size + 1].toInt() and 0xFF
                        )
                        String(version, Charsets.UTF_8)
                    }

                    else -> String(bytes, Charsets.UTF_8)
                }
            }

            else -> {
                String(bytes, Charsets.UTF_8)
            }
        }
    }

    override fun encode(t: String?): ByteArray {
        return byteArrayOf()
    }

    override fun getQuery(): ByteArray {
        return when (DeviceManager.deviceType()) {
            DeviceType.G12, DeviceType.G20, DeviceType.G30 -> {
                // Type 1 queries the sky side; every other type queries the RC side.
                if (type == 1) {
                    CommandCodec.encode("CMD_AIRLINK_SKY_GET_SYS_INFO")
                } else {
                    CommandCodec.encode("CMD_AIRLINK_RC_GET_SYS_INFO")
                }
            }

            DeviceType.H20 -> {
                when (type) {
                    0 -> {
                        val cmd = "AT^DGMR?\r\n"
                        cmd.toByteArray(Charsets.UTF_8)
                    }

                    1 -> {
                        val cmd = "AT^DGMR?\r\n"
                        cmd.toByteArray(Charsets.UTF_8)
                    }

                    else -> {
                        byteArrayOf()
                    }
                }
            }

            DeviceType.H30 -> {
                when (type) {
                    0 -> {
                        val cmd = "AT^DGMR?\r\n"
                        cmd.toByteArray(Charsets.UTF_8)
                    }

                    1 -> {
                        // The app version from AppConfig.version() is sent between quote marks and
                        // ended by CR LF.
                        val cmd = "at^damr=0,\"" + AppConfig.version() + "\"\r\n"
                        cmd.toByteArray(Charsets.UTF_8)
                    }

                    2 -> {
                        // Header, 0xF1, 0x07, "VERSION", checksum
                        val bytes = ByteArray(AppConfig.header().size + 10)
                        var dstPos = AppConfig.header().size
                        System.arraycopy(AppConfig.header(), 0, bytes, 0, dstPos)
                        bytes[dstPos++] = 0xf1.toByte()
                        bytes[dstPos++] = 0x07.toByte()
                        val max = "VERSION".toByteArray(Charsets.UTF_8)
                        System.arraycopy(max, 0, bytes, dstPos, max.size)
                        dstPos += max.size
                        // The checksum is computed over the whole buffer while its last byte is
                        // still zero.
                        bytes[dstPos] = Checksum.compute(bytes)
                        bytes
                    }

                    else -> {
                        byteArrayOf()
                    }
                }
            }


            else -> {
                byteArrayOf()
            }
        }
    }
}
