/*
 * Forwards each frame an RtpParser reports, with its length unchanged, to the decoder wrapper of
 * the given WiredRCParser.
 */
package com.selrevio.imagetransmission.contract.parser;

public final class DecoderFrameListener implements RtpParser.OnFrameListener {
    public final WiredRCParser parser;
    public DecoderFrameListener(WiredRCParser parser) {
        this.parser = parser;
    }

    @Override
    public final void onFrame(byte[] arr, int num) {
        this.parser.mDecoderWrapper.onPacket(arr, num);
    }
}
