/*
 * Handles an RTSP stream whose RTP packets arrive one by one through parse: each packet is first
 * counted by the watchdog in the superclass, then given to a native RtpParser. configure must run
 * before anything beyond counting happens; it builds the decoder, the RtpParser and an
 * RtspDecoderWrapper around that decoder. Frames from the RtpParser go to frameCallback, which is
 * read only at configure time, while the display listener goes to the wrapper, cached in
 * frameListener2 until the wrapper exists. The frame size, sequence and loss getters read the
 * wrapper and give 0 before configure or after release.
 */
package com.selrevio.imagetransmission.contract.parser;

import android.content.Context;

import packet.Message2;

import com.selrevio.imagetransmission.config.SettingsConfig;
import com.selrevio.imagetransmission.connection.FrameListener;
import com.selrevio.imagetransmission.decoder.DecodeConfig;
import com.selrevio.imagetransmission.decoder.RtspDecoderWrapper;
import com.selrevio.imagetransmission.decoder.VideoDecoder;
import com.selrevio.imagetransmission.log.Logcat;

/**
 * <pre>
 *     desc  : rtsp stream parser
 *     note  : parses RTP packets and feeds the frames to the decoder wrapper
 * </pre>
 */
public final class RtspParser extends WatchdogParser {

    public FrameListener frameListener2;
    public ScaledFrameListener frameCallback;
    public RtspDecoderWrapper decoderWrapper;
    public RtpParser rtpParser;

    public RtspParser(Context context) {
        super(context);
    }

    @Override
    public final void configure(int mime, int payload) {
        int decodeType = SettingsConfig.getDecodeType(mContext);
        // The decoder must exist before the wrapper below is built around mDecoder.
        initDecoder(decodeType, mime, 0);
        rtpParser = new RtpParser(mime, payload);
        Logcat.d("RtspParser", "RtspParser, mRtpParser: " + rtpParser + ", mime type: " + mime + ", payload: " + payload);

        // frameCallback has to be assigned before configure; a null value is ignored here.
        rtpParser.setFrameListener(frameCallback);
        decoderWrapper = new RtspDecoderWrapper(mDecoder, 2, 1);
        Logcat.d("RtspParser", "RtspParser, mDecoderWrapper: " + decoderWrapper + ", frame listener: " + frameListener2);
        decoderWrapper.decodeConfig = new DecodeConfig();
        if (frameListener2 != null) {
            decoderWrapper.setFrameListener2(frameListener2);
        }
    }

    @Override
    public final void setFrameListener(FrameListener listener) {
        if (decoderWrapper != null) {
            decoderWrapper.setFrameListener2(listener);
        } else {
            frameListener2 = listener;
        }
    }

    @Override
    public final int getFrameSize() {
        return decoderWrapper != null ? decoderWrapper.lastFrameSize : 0;
    }

    @Override
    public final int getSeq() {
        return decoderWrapper != null ? decoderWrapper.lastSeq : 0;
    }

    @Override
    public final long getLossCount() {
        return decoderWrapper != null ? decoderWrapper.seqOffset : 0;
    }

    @Override
    public final Message2 parse(byte[] data) {
        super.parse(data);

        if (rtpParser != null) {
            rtpParser.parse(data);
        }

        // No reply message is produced for stream data.
        return null;
    }

    @Override
    public final void onDecoderUpdated(VideoDecoder decoder) {
        if (decoderWrapper != null) {
            decoderWrapper.setDecoder(decoder);
        }
    }

    @Override
    public final void release() {
        super.release();
        if (decoderWrapper != null) {
            decoderWrapper.reset();
            decoderWrapper = null;
        }
    }
}
