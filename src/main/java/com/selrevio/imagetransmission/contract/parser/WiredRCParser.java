/*
 * Parses command packets from a wired link; subclasses supply the framing through getCmdId,
 * gteProtocolDataLen and getProtocolData. parse runs under a lock on this and dispatches by
 * command id: link parameter commands become Param24G or Param58G objects for the
 * IRCProtocolListener, command 43 stores a DecodeConfig and returns a reply packet, and video
 * commands lazily build a default DecodeConfig, an RtspDecoderWrapper around the decoder and one
 * shared RtpParser. mGotConfig makes a received config win over the built-in defaults. The decoder
 * itself is created in the constructor from the saved settings, and the wrapper follows later
 * decoder swaps through onDecoderUpdated.
 */
package com.selrevio.imagetransmission.contract.parser;

import android.content.Context;

import app.adapter.CommandHeader;
import app.frame.FrameHeader;
import app.protocol.rc.DataPacket;
import packet.Message2;

import com.selrevio.imagetransmission.connection.FrameListener;
import com.selrevio.imagetransmission.contract.protocol.IRCProtocolListener;
import com.selrevio.imagetransmission.contract.protocol.Param24G;
import com.selrevio.imagetransmission.contract.protocol.Param58G;
import com.selrevio.imagetransmission.decoder.BaseDecoderWrapper;
import com.selrevio.imagetransmission.decoder.DecodeConfig;
import com.selrevio.imagetransmission.decoder.RtspDecoderWrapper;
import com.selrevio.imagetransmission.decoder.VideoDecoder;
import com.selrevio.imagetransmission.log.Logcat;

/**
 * <pre>
 *     desc  : wired link data parser
 *     note  : parses decode config, 2.4G/5.8G link params and RTP video payload
 * </pre>
 */
public abstract class WiredRCParser extends RcDecoderParser {

    private static final String TAG = "BaseRCParser";

    private IRCProtocolListener mProtocolListener;
    /**
     * One object serves both the built-in defaults and a received config, and is the same instance
     * handed to the wrapper.
     */
    private DecodeConfig mDecodeConfig;
    BaseDecoderWrapper mDecoderWrapper;

    /**
     * Passed as-is to RtspDecoderWrapper when the wrapper is built.
     */
    private int mConnectionType;

    private RtpParser mRtpParser;
    private FrameListener mFrameListener;
    /**
     * Built at field initialisation and given to the RtpParser once it is created.
     */
    private RtpParser.OnFrameListener mOnFrameListener = new DecoderFrameListener(this);

    /**
     * Set by parseDecodeConfig; while false, each video packet rewrites the defaults into
     * mDecodeConfig.
     */
    private boolean mGotConfig;

    public WiredRCParser(Context context, int connectionType) {
        // true builds the decoder immediately, so mDecoder exists before the first video packet
        // needs a wrapper.
        super(context, true);
        mConnectionType = connectionType;
        mGotConfig = false;
    }

    @Override
    public Message2 parse(byte[] data) {
        // The whole dispatch holds the lock, so the lazy creation of config, wrapper and RtpParser
        // happens once even with concurrent parse calls.
        synchronized (this) {
            int cmdId = getCmdId(data);
            int protocolDataLen = gteProtocolDataLen(data);
            byte[] payload = getProtocolData(data, protocolDataLen);
            // A mismatch drops the packet: if the header claims 20 bytes but getProtocolData
            // returns 18, nothing is parsed and null is returned.
            if (protocolDataLen != payload.length) {
                Logcat.e(TAG, "length from protocol not equals to data real length");
                return null;
            }
            switch (cmdId) {
                case 130:
                    // 2.4G link params
                    parse24GParam(payload);
                    break;
                case 131:
                    // 5.8G link params
                    parse58GParam(payload);
                    break;
                case 43:
                    return parseDecodeConfig(payload);
                // Defaults for this command differ from commands 40 and 45: cache levels 3, 4, 8,
                // 8, 20 and rates 1.0, 0.9, 0.9, 0.9.
                case 36:
                    if (!mGotConfig) {
                        if (mDecodeConfig == null) {
                            mDecodeConfig = new DecodeConfig();
                        }
                        mDecodeConfig.setCacheL1(3);
                        mDecodeConfig.setCacheL2(4);
                        mDecodeConfig.setCacheL3(8);
                        mDecodeConfig.setCacheL4(8);
                        mDecodeConfig.setCacheL5(20);
                        mDecodeConfig.setDecodeRate1(1.0f);
                        mDecodeConfig.setDecodeRate2(0.9f);
                        mDecodeConfig.setDecodeRate3(0.9f);
                        mDecodeConfig.setDecodeRate4(0.9f);
                    }
                    // The wrapper is built after the defaults so it receives a filled config
                    // object.
                    if (mDecoderWrapper == null) {
                        initDecoderWrapper();
                    }
                    if (mRtpParser == null) {
                        // Default constructor means mime 1 and payload type 96; this one parser
                        // serves both commands 36 and 45.
                        mRtpParser = new RtpParser();
                        mRtpParser.setFrameListener(mOnFrameListener);
                    }
                    mRtpParser.parse(payload);
                    break;
                case 40:
                    if (!mGotConfig) {
                        if (mDecodeConfig == null) {
                            mDecodeConfig = new DecodeConfig();
                        }
                        mDecodeConfig.setCacheL1(2);
                        mDecodeConfig.setCacheL2(4);
                        mDecodeConfig.setCacheL3(6);
                        mDecodeConfig.setCacheL4(8);
                        mDecodeConfig.setCacheL5(20);
                        mDecodeConfig.setDecodeRate1(1.3f);
                        mDecodeConfig.setDecodeRate2(1.5f);
                        mDecodeConfig.setDecodeRate3(1.1f);
                        mDecodeConfig.setDecodeRate4(0.8f);
                    }
                    if (mDecoderWrapper == null) {
                        initDecoderWrapper();
                    }
                    byte first = data[5];
                    byte second = data[6];
                    break;
                // Same defaults as command 40, then the payload goes through the shared RtpParser
                // as for command 36.
                case 45:
                    if (!mGotConfig) {
                        if (mDecodeConfig == null) {
                            mDecodeConfig = new DecodeConfig();
                        }
                        mDecodeConfig.setCacheL1(2);
                        mDecodeConfig.setCacheL2(4);
                        mDecodeConfig.setCacheL3(6);
                        mDecodeConfig.setCacheL4(8);
                        mDecodeConfig.setCacheL5(20);
                        mDecodeConfig.setDecodeRate1(1.3f);
                        mDecodeConfig.setDecodeRate2(1.5f);
                        mDecodeConfig.setDecodeRate3(1.1f);
                        mDecodeConfig.setDecodeRate4(0.8f);
                    }
                    if (mDecoderWrapper == null) {
                        initDecoderWrapper();
                    }
                    if (mRtpParser == null) {
                        mRtpParser = new RtpParser();
                        mRtpParser.setFrameListener(mOnFrameListener);
                    }
                    mRtpParser.parse(payload);
                    break;
                default:
                    return null;
            }
        }
        return null;
    }

    @Override
    public long getLossCount() {
        return mDecoderWrapper != null ? mDecoderWrapper.seqOffset : 0;
    }

    /**
     * Returns the payload length the packet header claims; parse compares it with the array
     * getProtocolData returns.
     */
    public abstract int gteProtocolDataLen(byte[] data);

    public abstract int getCmdId(byte[] data);

    /**
     * Must not return null, since parse reads the returned array's length before any check.
     */
    public abstract byte[] getProtocolData(byte[] data, int protocolLen);

    /**
     * Fewer than 4 bytes reports nothing; each further 4-byte field is set only when the payload
     * reaches it, so a 10-byte payload sets frequency and loss rate only, and the listener gets a
     * new Param24G on each call.
     */
    private void parse24GParam(byte[] payload) {
        if (payload == null || payload.length < 4) {
            return;
        }
        int length = payload.length;

        Param24G param24G = new Param24G();
        // byte 1~4: frequency, little endian
        int signalStrength = payload[0] & 0xFF | (payload[1] << 8) & 0xFF00 |
                (payload[2] << 16) & 0xFF0000 | (payload[3] << 24) & 0xFF000000;
        param24G.setFrequency(signalStrength);
        // byte 5~8: loss rate, little endian
        if (length >= 8) {
            int lossRate24G = payload[4] & 0xFF | (payload[5] << 8) & 0xFF00 |
                    (payload[6] << 16) & 0xFF0000 | (payload[7] << 24) & 0xFF000000;
            param24G.setLossRate(lossRate24G);
        }
        // byte 9~12: received valid pkg, little endian
        if (length >= 12) {
            int validPkg = payload[8] & 0xFF | (payload[9] << 8) & 0xFF00 |
                    (payload[10] << 16) & 0xFF0000 | (payload[11] << 24) & 0xFF000000;
            param24G.setValidPkg(validPkg);
        }
        // byte 13~16: received valid pkg rate, little endian
        if (length >= 16) {
            int validPkgRate = payload[12] & 0xFF | (payload[13] << 8) & 0xFF00 |
                    (payload[14] << 16) & 0xFF0000 | (payload[15] << 24) & 0xFF000000;
            param24G.setValidPkgRate(validPkgRate);
        }
        // byte 17~20: 2.4G uplink data rate, little endian
        if (length >= 20) {
            int uploadRate = payload[16] & 0xFF | (payload[17] << 8) & 0xFF00 |
                    (payload[18] << 16) & 0xFF0000 | (payload[19] << 24) & 0xFF000000;
            param24G.setUpload(uploadRate);
        }
        // byte 21~24: 2.4G downlink data rate, little endian
        if (length >= 24) {
            int downloadRate = payload[20] & 0xFF | (payload[21] << 8) & 0xFF00 |
                    (payload[22] << 16) & 0xFF0000 | (payload[23] << 24) & 0xFF000000;
            param24G.setDownload(downloadRate);
        }
        // byte 25~28: 2.4G video downlink data rate, little endian
        if (length >= 28) {
            int downloadVideoRate = payload[24] & 0xFF | (payload[25] << 8) & 0xFF00 |
                    (payload[26] << 16) & 0xFF0000 | (payload[27] << 24) & 0xFF000000;
            param24G.setVideoDownload(downloadVideoRate);
        }

        if (mProtocolListener != null) {
            mProtocolListener.onParam24G(param24G);
        }
    }

    /**
     * Same scheme as parse24GParam over up to nine fields: a 30-byte payload sets the seven fields
     * through byte 28, leaving frequency and channel unset.
     */
    private void parse58GParam(byte[] payload) {
        if (payload == null || payload.length < 4) {
            return;
        }
        int length = payload.length;

        Param58G param58G = new Param58G();

        // byte 1~4: signal, little endian
        int signalStrength = payload[0] & 0xFF | (payload[1] << 8) & 0xFF00 |
                (payload[2] << 16) & 0xFF0000 | (payload[3] << 24) & 0xFF000000;
        param58G.setSignal(signalStrength);
        // byte 5~8: delay time, little endian
        if (length >= 8) {
            int delayTime = payload[4] & 0xFF | (payload[5] << 8) & 0xFF00 |
                    (payload[6] << 16) & 0xFF0000 | (payload[7] << 24) & 0xFF000000;
            param58G.setDelayTime(delayTime);
        }
        // byte 9~12: upstream amount, little endian
        if (length >= 12) {
            int amount = payload[8] & 0xFF | (payload[9] << 8) & 0xFF00 |
                    (payload[10] << 16) & 0xFF0000 | (payload[11] << 24) & 0xFF000000;
            param58G.setUpstreamAmount(amount);
        }
        // byte 13~16: downstream amount, little endian
        if (length >= 16) {
            int amount = payload[12] & 0xFF | (payload[13] << 8) & 0xFF00 |
                    (payload[14] << 16) & 0xFF0000 | (payload[15] << 24) & 0xFF000000;
            param58G.setDownStreamAmount(amount);
        }
        // byte 17~20: 5.8G upstream bandwidth, little endian
        if (length >= 20) {
            int uploadRate = payload[16] & 0xFF | (payload[17] << 8) & 0xFF00 |
                    (payload[18] << 16) & 0xFF0000 | (payload[19] << 24) & 0xFF000000;
            param58G.setUpstreamBandWidth(uploadRate);
        }
        // byte 21~24: 5.8G downstream bandwidth, little endian
        if (length >= 24) {
            int downloadRate = payload[20] & 0xFF | (payload[21] << 8) & 0xFF00 |
                    (payload[22] << 16) & 0xFF0000 | (payload[23] << 24) & 0xFF000000;
            param58G.setDownstreamBandWidth(downloadRate);
        }
        // byte 25~28: signal strength, little endian
        if (length >= 28) {
            int downloadVideoRate = payload[24] & 0xFF | (payload[25] << 8) & 0xFF00 |
                    (payload[26] << 16) & 0xFF0000 | (payload[27] << 24) & 0xFF000000;
            param58G.setSignalStrength(downloadVideoRate);
        }
        // byte 29~32: frequency, little endian
        if (length >= 32) {
            int frequency = payload[28] & 0xFF | (payload[29] << 8) & 0xFF00 |
                    (payload[30] << 16) & 0xFF0000 | (payload[31] << 24) & 0xFF000000;
            param58G.setFrequency(frequency);
        }
        // byte 33~36: channel, little endian
        if (length >= 36) {
            int channel = payload[32] & 0xFF | (payload[33] << 8) & 0xFF00 |
                    (payload[34] << 16) & 0xFF0000 | (payload[35] << 24) & 0xFF000000;
            param58G.setChannel(channel);
        }

        if (mProtocolListener != null) {
            mProtocolListener.onParam58G(param58G);
        }
    }

    private void initDecoderWrapper() {
        // Bound to the current mDecoder; each caller in parse has filled mDecodeConfig beforehand,
        // so the wrapper never starts with a null config.
        mDecoderWrapper = new RtspDecoderWrapper(mDecoder, mConnectionType, 1);
        mDecoderWrapper.decodeConfig = mDecodeConfig;

        // A listener set before the wrapper existed is applied now.
        if (mFrameListener != null) {
            mDecoderWrapper.setFrameListener2(mFrameListener);
        }
    }

    @Override
    public void onDecoderUpdated(VideoDecoder decoder) {
        // Keeps the wrapper feeding the decoder that replaced a failed or switched one.
        if (mDecoderWrapper != null) {
            mDecoderWrapper.setDecoder(decoder);
        }
    }

    private Message2 parseDecodeConfig(byte[] data) {
        // byte1~2: decode1, little endian
        // byte3~4: decode2, little endian
        // byte5~6: decode3, little endian
        // byte7~8: decode4, little endian
        // byte9: cache1
        // byte10: cache2
        // byte11: cache3
        // byte12: cache4
        // byte13: cache5
        if (data == null) {
            return null;
        }
        if (mDecodeConfig == null) {
            mDecodeConfig = new DecodeConfig();
        }
        int length = data.length;
        if (length >= 2) {
            // Two bytes, little endian, scaled by 1/100: bytes 82 00 give 130, stored as 1.3f; the
            // highest value, FF FF, gives 655.35.
            int decode1 = (data[0] & 0xFF) | ((data[1] << 8) & 0xFF00);
            mDecodeConfig.setDecodeRate1(decode1 / 100f);
        }
        if (length >= 4) {
            int decode2 = (data[2] & 0xFF) | ((data[3] << 8) & 0xFF00);
            mDecodeConfig.setDecodeRate2(decode2 / 100f);
        }
        if (length >= 6) {
            int decode3 = (data[4] & 0xFF) | ((data[5] << 8) & 0xFF00);
            mDecodeConfig.setDecodeRate3(decode3 / 100f);
        }
        if (length >= 8) {
            int decode4 = (data[6] & 0xFF) | ((data[7] << 8) & 0xFF00);
            mDecodeConfig.setDecodeRate4(decode4 / 100f);
        }
        // Cache sizes are single unsigned bytes, 0 to 255; fields past the payload end keep their
        // earlier default or received values, since the object is reused.
        if (length >= 9) {
            mDecodeConfig.setCacheL1(data[8] & 0xFF);
        }
        if (length >= 10) {
            mDecodeConfig.setCacheL2(data[9] & 0xFF);
        }
        if (length >= 11) {
            mDecodeConfig.setCacheL3(data[10] & 0xFF);
        }
        if (length >= 12) {
            mDecodeConfig.setCacheL4(data[11] & 0xFF);
        }
        if (length >= 13) {
            mDecodeConfig.setCacheL5(data[12] & 0xFF);
        }
        // Set even for an empty payload, which changes no field but stops video commands from
        // rewriting the defaults.
        mGotConfig = true;
        Logcat.d(TAG, "parseDecodeConfig, mDecodeConfig: " + mDecodeConfig);
        if (mProtocolListener != null) {
            mProtocolListener.onDecodeConfig(mDecodeConfig);
        }
        // A wrapper created later takes it in initDecoderWrapper.
        if (mDecoderWrapper != null) {
            mDecoderWrapper.decodeConfig = mDecodeConfig;
        }

        // reply packet acknowledging the decode config command
        DataPacket packet = (DataPacket) mWrapper.pollPacket();
        FrameHeader frameHeader = packet.state;
        frameHeader.highPower = false;
        frameHeader.enabled = true;
        frameHeader.level = 1;
        packet.state = frameHeader;
        CommandHeader commandHeader = packet.command;
        // Echoes command id 43 with a one-byte payload of 1, and parse returns this packet to its
        // caller.
        commandHeader.cmdId = 43;
        packet.command = commandHeader;
        packet.payload = new byte[]{1};
        return packet;
    }

    public void setFrameListener(FrameListener listener) {
        // Once the wrapper exists the listener goes to it directly and mFrameListener is left
        // unchanged.
        if (mDecoderWrapper != null) {
            mDecoderWrapper.setFrameListener2(listener);
        } else {
            mFrameListener = listener;
        }
    }

    /**
     * Receives the parsed link parameters and decode config; null stops those callbacks.
     */
    public void setRCProtocolListener(IRCProtocolListener listener) {
        mProtocolListener = listener;
    }
}
