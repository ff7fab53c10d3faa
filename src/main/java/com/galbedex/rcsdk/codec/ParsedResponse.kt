package com.galbedex.rcsdk.codec

/**
 * One message of the AR8030 helper socket: a command id and its string fields, sent as the SDK's
 * command JSON ({"cmd":id,"args":[fields]}, see [CommandCodec]). A reply carries the id of the
 * request it answers.
 */
class ParsedResponse(val id: String, vararg fields: String) {

    val fields: Array<String> = arrayOf(*fields)

    override fun toString(): String = "ParsedResponse(id='$id', fields=${fields.contentToString()})"

    companion object {
        @JvmStatic
        fun encode(message: ParsedResponse): ByteArray = CommandCodec.encode(message.id, *message.fields)

        /** Unparsable bytes give a message with a blank id and no fields. */
        @JvmStatic
        fun decode(bytes: ByteArray): ParsedResponse {
            val cmd = CommandCodec.decode(bytes)
            return ParsedResponse(cmd.cmd, *cmd.args)
        }
    }
}
