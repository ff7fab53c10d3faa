/*
 * Forwards each frame from an RtpParser to the RtspParser's decoder wrapper with its length cut to
 * nine tenths, dropping frames while that wrapper is null.
 */
package com.selrevio.imagetransmission.contract.parser;

import com.selrevio.imagetransmission.decoder.RtspDecoderWrapper;

public final class ScaledFrameListener implements RtpParser.OnFrameListener {
    public final RtspParser parser;

    public ScaledFrameListener(RtspParser parser) {
        super();
        this.parser = parser;
    }

    @Override
    public final void onFrame(byte[] arr, int n) {
        RtspDecoderWrapper decoder = this.parser.decoderWrapper;
        if (decoder != null) {
            // only nine tenths of the reported size are handed on
            n = n * 9 / 10;
            decoder.onPacket(arr, n);
        }
    }
}
