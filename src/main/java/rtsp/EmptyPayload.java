/*
 * A fixed-payload message: it ignores sequence numbers and always sends the same bytes.
 */
package rtsp;

import packet.Message2;
import protocol.MessageBase;

public final class EmptyPayload extends MessageBase {
    // Interleaved RTCP receiver report followed by an SDES CNAME item.
    public static final byte[] payload = {
            36, 1, 0, 52, -127, -55, 0, 7, -9, -47, -125, -87, -71, -95, -123, 108, -1, -1, -1, -1, 0, 1, -110, -68,
            0, 0, 7, 28, 0, 0, 0, 0, 0, 0, 0, 0, -127, -54, 0, 4, -9, -47, -125, -87, 1, 7, 106, 97, 110, 101, 100,
            111, 101, 0, 0, 0
    };

    @Override
    public final Message2 resolve(Message2 message) {
        // Any message resolves to this same instance.
        return this;
    }

    @Override
    public final void setCSeq(int integer) {
    }

    @Override
    public final byte[] getData() {
        // Returns the static array itself, not a copy, so changes by a caller affect every later
        // call.
        return payload;
    }
}
