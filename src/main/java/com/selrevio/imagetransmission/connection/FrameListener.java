package com.selrevio.imagetransmission.connection;

/**
 * <pre>
 *     desc  : video frame callback
 * </pre>
 */
public interface FrameListener {

    /**
     * called when a frame is available
     * @param frame frame bytes
     */
    void onFrame(byte[] frame);
}
