package base;

import app.ui.adapter.DispatchAdapter;

import rtsp.RtspHeader;

import java.util.LinkedList;

/**
 * An RTSP message: its protocol version ("RTSP/1.0"), its headers (a kind-15 DispatchAdapter
 * around the list of RtspHeader nodes, in the order they were added) and its body (a response's
 * SDP text).
 */
public abstract class StatementPool {
    public Object version;
    public Object headers = new DispatchAdapter(15, new LinkedList<RtspHeader>());
    public Object body;

    /** Appends the header [name]: [value]. */
    public void addHeader(String name, String value) {
        ((LinkedList<RtspHeader>) ((DispatchAdapter) headers).target).add(new RtspHeader(name, value));
    }
}
