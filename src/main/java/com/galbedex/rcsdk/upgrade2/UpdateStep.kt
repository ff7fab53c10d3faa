/*
 * Lists the steps of the upgrade exchange, each with a code and the command text sent when the
 * step begins. Each step judges a reply as an acknowledgement, an error, or neither. Steps without
 * an override accept any reply and flag none as an error.
 */
package com.galbedex.rcsdk.upgrade2

import java.util.regex.Pattern

internal enum class UpdateStep(val code: Int, val command: String) {
    NO(0, ""),
    VER(1, "AT+VER -?\r\n") {
        override fun isAcknowledged(txt: String): Boolean {
            // Rewriting "-b1" to "-b0" lets a version reply from either bank count as an
            // acknowledgement.
            return matchesVersion(txt.replace("-b1", "-b0", false), 0)
        }
    },
    UPDATE_VER1(1, "AT+VER -?\r\n") {
        override fun isAcknowledged(txt: String): Boolean {
            return matchesVersion(txt.replace("-b1", "-b0", false), 0)
        }
    },
    UPDATE_BOOT(2, "AT+VER -b1\r\n") {
        override fun isAcknowledged(txt: String): Boolean {
            return txt == "AT+KEY\r"
        }
    },
    UPDATE_KEY(3, "AT+VER -k123456\r\n") {
        override fun isAcknowledged(txt: String): Boolean {
            return txt == "AT+OK\r"
        }
    },
    UPDATE_WAIT(4, ""),
    /**
     * A bank-1 reply acknowledges this step. A bank-0 reply counts as an error, which the updater
     * reports as failing to enter upgrade mode.
     */
    UPDATE_VER2(5, "AT+VER -?\r\n") {
        override fun isError(txt: String): Boolean {
            return matchesVersion(txt, 0)
        }

        override fun isAcknowledged(txt: String): Boolean {
            return matchesVersion(txt, 1)
        }
    },
    UPDATE_SEND(6, "AT+UPDATA -f") {
        override fun isError(txt: String): Boolean {
            return txt.contains("AT+ERR -n", false)
        }

        override fun isAcknowledged(txt: String): Boolean {
            return txt.contains("AT+OK -n", false)
        }
    };

    /**
     * Check if the returned parameter is a wrong signal for this state.
     */
    open fun isError(txt: String): Boolean {
        return false
    }

    /**
     * Check if the trigger command has been recognized by the remote module.
     */
    open fun isAcknowledged(txt: String): Boolean {
        return true
    }

    fun matchesVersion(txt: String, bank: Int): Boolean {
        // Requires the "AT+OK -b" prefix, drops the leading "AT+OK " and every CR, and matches the
        // whole remainder. For example, "AT+OK -b1 -hX -v3\r" becomes "-b1 -hX -v3", which matches
        // bank 1 but not bank 0.
        if (txt.startsWith("AT+OK -b", false)) {
            val pattern = Pattern.compile("-b$bank -h(.*) -v(.*)")
            val realTxt = txt.substring(6)
            val matcher = pattern.matcher(realTxt.replace("\r", "", false))
            return matcher.matches()
        }
        return false
    }
}
