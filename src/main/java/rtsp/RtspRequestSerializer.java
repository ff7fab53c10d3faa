/*
 * Turns an RtspRequest into bytes: setCSeq adds the sequence header, then getData writes the
 * request line, the headers and a blank line as UTF-8. The request field must be set before either
 * call.
 */
package rtsp;

import base.StatementPool;

import app.ui.adapter.DispatchAdapter;

import packet.Message2;
import protocol.MessageBase;

import java.nio.charset.StandardCharsets;
import java.util.LinkedList;

public final class RtspRequestSerializer extends MessageBase {
    public RtspRequest request;

    @Override
    public final Message2 resolve(Message2 message) {
        Message2 message2;

        // Reuses an EmptyPayload passed in; anything else, including null, gets a new one.
        if (message instanceof EmptyPayload) {
            message2 = message;
        }
        else {
            message2 = new EmptyPayload();
        }

        return message2;
    }

    @Override
    public final void setCSeq(int integer) {
        // Each call prepends another CSeq header, so it is written first; earlier ones stay in the
        // list.
        final StatementPool request = this.request;
        final String string = String.valueOf(integer);
        ((LinkedList) ((DispatchAdapter) request.headers).target).addFirst(new RtspHeader("CSeq", string));
    }

    @Override
    public final byte[] getData() {
        final RtspRequest request = this.request;
        StringBuilder builder = new StringBuilder().append(request.method).append(" ").append(request.uri).append(" ")
                .append((String) request.version).append("\r\n");
        DispatchAdapter headers = (DispatchAdapter) request.headers;
        StringBuilder lines = new StringBuilder();
        LinkedList nodes = (LinkedList) headers.target;
        int size = nodes.size();
        for (int i = 0; i < size; i++) {
            RtspHeader header = (RtspHeader) nodes.get(i);
            lines.append(header.name);
            lines.append(": ");
            lines.append(header.v);
            lines.append("\r\n");
        }
        // For OPTIONS, *, RTSP/1.0 and CSeq 2 this gives "OPTIONS * RTSP/1.0\r\nCSeq: 2\r\n\r\n".
        return builder.append(lines.toString()).append("\r\n").toString().getBytes(StandardCharsets.UTF_8);
    }
}
