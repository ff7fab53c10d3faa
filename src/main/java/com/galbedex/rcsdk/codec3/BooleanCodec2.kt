/*
 * Maps a boolean to a GPIO line named by path: queries and writes are built by GpioController, and
 * replies are parsed as commands.
 */
package com.galbedex.rcsdk.codec3

import com.galbedex.rcsdk.codec.CommandCodec
import com.galbedex.rcsdk.codec.GpioController
import com.galbedex.rcsdk.codec2.Codec

class BooleanCodec2 internal constructor(
    private val path: String,
) : Codec<Boolean> {
    override fun getQuery(): ByteArray {
        return GpioController.readGpio(path)
    }

    override fun decode(data: ByteArray): Boolean {
        val command = CommandCodec.parse(data)
        // True only when the third parameter is exactly "1".
        return command.params()[2] == "1"
    }

    override fun encode(value: Boolean?): ByteArray {
        if (value == null) {
            return ByteArray(0)
        }
        return GpioController.writeGpio(path, value!!)
    }
}
