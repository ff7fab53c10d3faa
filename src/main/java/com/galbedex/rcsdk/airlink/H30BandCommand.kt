/*
 * Reads and sets the H30 band through AT^DAOCNDI text commands instead of CommandCodec. encode
 * writes two AT lines per band, and getQuery sends the read form. decode maps either value of each
 * line pair back to the same H30Band, so a reply in either form is understood.
 */
package com.galbedex.rcsdk.airlink

import com.galbedex.rcsdk.codec2.Codec
import com.galbedex.rcsdk.common.airlink.H30Band
import com.galbedex.rcsdk.log.Logger

/**
 * H30
 */
class H30BandCommand : Codec<H30Band> {

    override fun encode(t: H30Band?): ByteArray {
        return when (t) {
            H30Band.Band1D4G -> {
                "AT^DAOCNDI=01\r\nAT^DAOCNDI=0D,,0C\r\n".toByteArray()
            }

            H30Band.Band2D4G -> {
                "AT^DAOCNDI=04\r\nAT^DAOCNDI=0D,,09\r\n".toByteArray()
            }

            H30Band.BandMain2D4G -> {
                "AT^DAOCNDI=08\r\nAT^DAOCNDI=0D,,05\r\n".toByteArray()
            }

            else -> {
                // UNKNOWN and null give an empty array, so nothing is sent.
                ByteArray(0)
            }
        }
    }

    override fun decode(bytes: ByteArray): H30Band? {
        val s = String(bytes)
        Logger.getDefault().logWarn(s)
        var t: H30Band? = H30Band.UNKNOWN
        // A reply without the prefix keeps UNKNOWN. Otherwise spaces, the prefix and OK are
        // removed and the rest is trimmed; for example, "^DAOCNDI: 04\r\nOK" becomes "04" and maps
        // to Band2D4G.
        if (s.contains("^DAOCNDI:", true)) {
            s.replace(" ", "").replace("^DAOCNDI:", "").replace("OK", "").trim().apply {
                try {
                    t = when (this) {
                        "08" -> {
                            H30Band.BandMain2D4G
                        }

                        "0D,,05" -> {
                            H30Band.BandMain2D4G
                        }

                        "04" -> {
                            H30Band.Band2D4G
                        }

                        "0D,,09" -> {
                            H30Band.Band2D4G
                        }

                        "01" -> {
                            H30Band.Band1D4G
                        }

                        "0D,,0C" -> {
                            H30Band.Band1D4G
                        }

                        else -> {
                            // Any other remainder gives UNKNOWN, including a reply holding both
                            // lines at once, such as "04\r\n0D,,09".
                            H30Band.UNKNOWN
                        }
                    }
                } catch (e: Exception) {
                    Logger.getDefault().logWarn("解析^DAOCNDI $e")
                }
            }
        }
        return t
    }

    override fun getQuery(): ByteArray {
        return "AT^DAOCNDI?\r\n".toByteArray()
    }
}
