package com.galbedex.rcsdk.aicamera

/**
 * Parser state survives across parse calls, so a frame split over several chunks is still
 * assembled; buffer holds at most 181 bytes, within its 200. Bytes after a returned frame are
 * kept and parsed first on the next call.
 */
class FrameParser {
    private var buffer = ByteArray(200)
    private var length = 0
    private var state: ParseState = ParseState.A
    private var rest = ByteArray(0)

    /**
     * Feeds [datas] through the "AT+ ... \r" frame matcher and returns the first complete frame
     * (header included), or null if no frame was completed. Call again with an empty array until
     * it returns null to get the further frames of the same chunk.
     */
    fun parse(datas: ByteArray): ByteArray? {
        val data = rest + datas
        rest = ByteArray(0)
        val count = data.size
        var index = 0
        // Returns at the first completed frame; bytes after its '\r' are kept in rest for the
        // next call.
        while (index < count) {
            val byte: Byte = data[index]
            when (state) {
                ParseState.A -> if (state.code == byte) {
                    // A non-matching byte in states T or ADD is re-checked as a new header start,
                    // so "AAT+" will match.
                    length = 0
                    buffer[0] = byte
                    state = ParseState.T
                }

                ParseState.T -> if (state.code == byte) {
                    length = 1
                    buffer[1] = byte
                    state = ParseState.ADD
                } else {
                    state = if (ParseState.A.code == byte) ParseState.T else ParseState.A
                }

                ParseState.ADD -> if (state.code == byte) {
                    length = 2
                    buffer[2] = byte
                    state = ParseState.R
                } else {
                    state = if (ParseState.A.code == byte) ParseState.T else ParseState.A
                }

                ParseState.R -> {
                    length += 1
                    // Payload over 180 bytes discards the partial frame; index 181 is the last
                    // written slot.
                    if (length > 180) {
                        state = ParseState.A
                        length = 0
                    } else {
                        buffer[length] = byte
                        if (state.code == byte) {
                            state = ParseState.A
                            // Frame spans buffer[0..length], e.g. "AT+X\r" gives length 4 and a
                            // 5-byte copy.
                            val frame = ByteArray(length + 1)
                            System.arraycopy(buffer, 0, frame, 0, length + 1)
                            rest = data.copyOfRange(index + 1, count)
                            return frame
                        }
                    }
                }
            }
            index++
        }
        return null
    }
}
