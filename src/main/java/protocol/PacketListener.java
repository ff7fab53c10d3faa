package protocol;

import app.core.IndexedPropertyDelegate;

/**
 * What RecorderState.onBytesReceived tells about each checked frame: the link's signal strength
 * (message 109), every other frame's raw payload, then its parsed form with the message id when
 * the id is known.
 */
public interface PacketListener {
    void onSignal(IndexedPropertyDelegate signal);

    void onPayload(byte[] payload);

    void onMessage(byte msgId, Object parsed);
}
