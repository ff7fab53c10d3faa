/*
 * Decodes remote-control parameter frames: parse reads a command id and a little-endian payload
 * length from the frame header, copies out the payload and passes it to dispatchCommand. That
 * method decodes the payload by id into DecodeConfig, Param58G, Param24G or DeviceInfo objects for
 * the protocol listener, or queues it for an OSD worker. State shared across frames lives in
 * fields: the decode config and the OSD worker are created on first use and reused, and notified
 * latches after the first command 47. Because parse is synchronized, frames are decoded one at a
 * time against that state.
 */
package com.selrevio.imagetransmission.contract.parser;

import app.adapter.CommandHeader;
import app.adapter.ConnectTask;

import osd.StatusResponse;

import android.content.Context;

import app.stream.DoubleConnectionClient;
import app.frame.FrameHeader;

import common.AppExecutors;
import common.Config;
import app.protocol.rc.DataPacket;
import packet.Message2;

import com.selrevio.imagetransmission.contract.protocol.DeviceInfo;
import com.selrevio.imagetransmission.contract.protocol.IRCProtocolListener;
import com.selrevio.imagetransmission.contract.protocol.Param24G;
import com.selrevio.imagetransmission.contract.protocol.Param58G;
import com.selrevio.imagetransmission.contract.protocol.osd.IOSDInfoListener;
import com.selrevio.imagetransmission.decoder.DecodeConfig;
import com.selrevio.imagetransmission.log.Logcat;

import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;

public final class RcParamParser extends BaseRCParser {
    /**
     * Set on the first command 47 and never cleared here, so later 47 frames do nothing; it is set
     * even when frameCallback is null.
     */
    public boolean notified;
    /**
     * Created on the first command 43 and reused, so a later, shorter payload overwrites only the
     * fields it covers and keeps the earlier values for the rest.
     */
    public DecodeConfig decodeConfig;
    /**
     * Used only by command 47, which pauses its clients; may be null.
     */
    public DoubleConnectionClient frameCallback;
    /**
     * Built on the first command 138; every later 138 payload goes onto its queue.
     */
    public StatusResponse osdWorker;
    public IRCProtocolListener protocolListener;
    /**
     * Copied into the OSD worker only when the worker is built, so assigning it after the first
     * command 138 does not reach the existing worker.
     */
    public IOSDInfoListener osdListener;

    // Only command 43 produces a reply packet; all other commands return null.
    public final DataPacket dispatchCommand(int n, byte[] arr) {
        // pkt stays null unless case 43 runs; ids without a case fall through the switch
        // untouched.
        DataPacket pkt = null;
        switch (n) {
            case 43: {
                DecodeConfig config;
                if (this.decodeConfig == null) {
                    DecodeConfig v1_1 = new DecodeConfig();
                    this.decodeConfig = v1_1;
                }
                // Every field below is read only if the payload holds all of its bytes, so a short
                // payload updates just the leading fields.
                n = arr.length;
                config = this.decodeConfig;
                int sh = 8;
                int mk = 65280;
                if (n >= 2) {
                    // Rates are 16-bit little-endian values in hundredths: arr[0]=0xF4 and
                    // arr[1]=0x01 give 0x01F4 = 500, so rate1 = 5.0f. Masking with 65280 drops the
                    // sign-extension bits of the high byte, which keeps the range at 0 to 655.35.
                    int idx = arr[1];
                    idx <<= sh;
                    idx &= mk;
                    int pfx = arr[0] & 255;
                    idx |= pfx;
                    float rate1 = idx / 100.0f;
                    config.setDecodeRate1(rate1);
                }

                if (n >= 4) {
                    int idx2 = arr[3];
                    idx2 <<= sh;
                    idx2 &= mk;
                    int pfx2 = arr[2] & 255;
                    idx2 |= pfx2;
                    float rate2 = idx2 / 100.0f;
                    config.setDecodeRate2(rate2);
                }

                if (n >= 6) {
                    int idx3 = arr[5];
                    idx3 <<= sh;
                    idx3 &= mk;
                    int pfx3 = arr[4] & 255;
                    idx3 |= pfx3;
                    float rate3 = idx3 / 100.0f;
                    config.setDecodeRate3(rate3);
                }

                if (n >= 8) {
                    int idx4 = arr[7];
                    idx4 <<= sh;
                    idx4 &= mk;
                    int pfx4 = arr[6] & 255;
                    idx4 |= pfx4;
                    float rate4 = idx4 / 100.0f;
                    config.setDecodeRate4(rate4);
                }

                if (n >= 9) {
                    // Bytes 8 to 12 are single unsigned cache levels; & 255 turns 0xC8 into 200
                    // rather than -56.
                    config.setCacheL1(arr[8] & 255);
                }

                if (n >= 10) {
                    config.setCacheL2(arr[9] & 255);
                }

                if (n >= 11) {
                    config.setCacheL3(arr[10] & 255);
                }

                if (n >= 12) {
                    config.setCacheL4(arr[11] & 255);
                }

                if (n >= 13) {
                    config.setCacheL5(arr[12] & 255);
                }

                Logcat.d("WirelessRCParser", "parseDecodeConfig, mDecodeConfig: " + this.decodeConfig);
                // The listener receives the shared config object after all fields present in the
                // payload have been written.
                IRCProtocolListener listener = this.protocolListener;
                if (listener != null) {
                    listener.onDecodeConfig(this.decodeConfig);
                }


                // Needs setWrapper to have been called: the reply comes from the wrapper's
                // pollPacket, which must yield a DataPacket with non-null state and command, since
                // both are written in place before the packet is returned as the reply to 43.
                pkt = (DataPacket) this.mWrapper.pollPacket();
                FrameHeader h = pkt.state;
                h.highPower = false;
                h.enabled = true;
                h.level = 1;
                pkt.state = h;
                CommandHeader c = pkt.command;
                c.cmdId = 43;
                pkt.command = c;
                byte[] b = new byte[1];
                b[0] = 1;
                pkt.payload = b;
                break;
            }
            case 45: {
                // Payloads under 4 bytes are skipped with no listener call. The payload is a run
                // of 32-bit little-endian ints at offsets 0, 4, 8 and so on up to 32, and each is
                // read only when all four of its bytes are present.
                if (arr.length >= 4) {
                    n = arr.length;
                    Param58G params = new Param58G();
                    int sh = 8;
                    int idx = arr[1];
                    idx <<= sh;
                    int mk = 65280;
                    idx &= mk;
                    int pfx = arr[0] & 255;
                    int shb = 16;
                    // Worked example: bytes 0x10, 0x27, 0x00, 0x00 give 0x00002710 = 10000. Each
                    // shifted byte is masked (16711680 is 0xFF0000, -16777216 is 0xFF000000) to
                    // drop sign-extension bits, and a top byte of 0x80 or more gives a negative
                    // int.
                    idx |= pfx |= arr[2] << shb & 16711680 | arr[3] << 24 & -16777216;
                    params.setSignal(idx);
                    if (n >= 8) {
                        int idx2 = arr[5];
                        idx2 <<= sh;
                        idx2 &= mk;
                        int pfx2 = arr[4] & 255;
                        idx2 |= pfx2 |= arr[6] << shb & 16711680 | arr[7] << 24 & -16777216;
                        params.setDelayTime(idx2);
                    }

                    if (n >= 12) {
                        int idx3 = arr[9];
                        idx3 <<= sh;
                        idx3 &= mk;
                        int pfx3 = arr[8] & 255;
                        idx3 |= pfx3 |= arr[10] << shb & 16711680 | arr[11] << 24 & -16777216;
                        params.setUpstreamAmount(idx3);
                    }

                    if (n >= 16) {
                        int idx4 = arr[13];
                        idx4 <<= sh;
                        idx4 &= mk;
                        int pfx4 = arr[12] & 255;
                        idx4 |= pfx4 |= arr[14] << shb & 16711680 | arr[15] << 24 & -16777216;
                        params.setDownStreamAmount(idx4);
                    }

                    if (n >= 20) {
                        int idx5 = arr[17];
                        idx5 <<= sh;
                        idx5 &= mk;
                        int pfx5 = arr[16] & 255;
                        idx5 |= pfx5 |= arr[18] << shb & 16711680 | arr[19] << 24 & -16777216;
                        params.setUpstreamBandWidth(idx5);
                    }

                    if (n >= 24) {
                        int idx6 = arr[21];
                        idx6 <<= sh;
                        idx6 &= mk;
                        int pfx6 = arr[20] & 255;
                        idx6 |= pfx6 |= arr[22] << shb & 16711680 | arr[23] << 24 & -16777216;
                        params.setDownstreamBandWidth(idx6);
                    }

                    if (n >= 28) {
                        int idx7 = arr[25];
                        idx7 <<= sh;
                        idx7 &= mk;
                        int pfx7 = arr[24] & 255;
                        idx7 |= pfx7 |= arr[26] << shb & 16711680 | arr[27] << 24 & -16777216;
                        params.setSignalStrength(idx7);
                    }

                    if (n >= 32) {
                        int idx8 = arr[29];
                        idx8 <<= sh;
                        idx8 &= mk;
                        int pfx8 = arr[28] & 255;
                        idx8 |= pfx8 |= arr[30] << shb & 16711680 | arr[31] << 24 & -16777216;
                        params.setFrequency(idx8);
                    }

                    if (n >= 36) {
                        int idx9 = arr[33];
                        idx9 <<= sh;
                        idx9 &= mk;
                        int pfx9 = arr[32] & 255;
                        idx9 |= pfx9 |= arr[34] << shb & 16711680 | arr[35] << 24 & -16777216;
                        params.setChannel(idx9);
                    }

                    // Reported through onRelayAirUnitParam; with no listener, the missing listener
                    // is logged and the values are dropped.
                    if (this.protocolListener != null) {
                        this.protocolListener.onRelayAirUnitParam(params);
                    } else {
                        Logcat.w("WirelessRCParser", "mProtocolListener == null!!!");
                    }
                }
                break;
            }
            case 47: {
                // Clients are paused only on the first command 47, and only if a frame callback is
                // set at that moment.
                if (!this.notified) {
                    DoubleConnectionClient client = this.frameCallback;
                    if (client != null) {
                        client.pauseClients();
                    }
                }
                this.notified = true;
                break;
            }
            case 72: {
                // When Config.isLegacy returns true for the payload, nothing is decoded or
                // reported.
                if (!Config.isLegacy(arr)) {
                    n = arr.length;
                    DeviceInfo info = new DeviceInfo();
                    if (n >= 4) {
                        // Each version field is four bytes, of which the lower three are printed
                        // highest first: arr[0]=3, arr[1]=2 and arr[2]=1 give 1.2.3, and arr[3] is
                        // not read.
                        StringBuilder sb = new StringBuilder();
                        String value1 = sb.append(arr[2] & 255).append(".").append(arr[1] & 255).append(".").append(arr[0] & 255).toString();
                        info.setRcuVer(value1);
                    }

                    // Offsets 4, 8 and 12 hold the other three versions in the same layout; a
                    // version whose bytes the payload does not reach is not set on DeviceInfo.
                    if (n >= 8) {
                        info.setSkyEndVer(new StringBuilder().append(arr[6] & 255).append(".").append(arr[5] & 255).append(".").append(arr[4] & 255).toString());
                    }

                    if (n >= 12) {
                        info.setRcuImageTransVer(new StringBuilder().append(arr[10] & 255).append(".").append(arr[9] & 255).append(".").append(arr[8] & 255).toString());
                    }

                    if (n >= 16) {
                        info.setSkyEndImageTransVer(new StringBuilder().append(arr[14] & 255).append(".").append(arr[13] & 255).append(".").append(arr[12] & 255).toString());
                    }

                    if (this.protocolListener != null) {
                        this.protocolListener.onDeviceInfo(info);
                    } else {
                        Logcat.w("WirelessRCParser", "mProtocolListener == null!!!");
                    }
                }
                break;
            }
            case 138: {
                // Built once, on the first command 138: the worker gets a fresh queue, and a
                // ConnectTask wrapping it is submitted to the AppExecutors executor, with the
                // resulting Future kept on the worker.
                if (this.osdWorker == null) {
                    StatusResponse worker = new StatusResponse(24, false);
                    worker.thread = null;
                    LinkedBlockingQueue queue = new LinkedBlockingQueue();
                    worker.queue = queue;
                    ConnectTask callable = new ConnectTask(0x12, worker);
                    worker.future = ((ExecutorService) AppExecutors.getInstance().executor).submit(callable);
                    this.osdWorker = worker;
                    IOSDInfoListener listener = this.osdListener;
                    if (listener != null) {
                        this.osdWorker.osdListener = listener;
                    }
                }
                // Every 138 payload, including the first, is queued for the worker. The queue was
                // built without a capacity, so put does not wait for space; if the thread is
                // interrupted, the stack trace is printed and that payload is lost.
                LinkedBlockingQueue queue = (LinkedBlockingQueue) this.osdWorker.queue;
                try {
                    if (queue != null) {
                        queue.put(arr);
                    }
                } catch (InterruptedException | NullPointerException e) {
                    e.printStackTrace();
                }
                break;
            }
            case 131: {
                // Same 32-bit little-endian field layout as command 45, but the result goes to
                // onParam58G.
                if (arr.length >= 4) {

                    n = arr.length;
                    Param58G params = new Param58G();
                    int idx = arr[1] << 8 & 65280;
                    int pfx = arr[0] & 255;
                    int shb = 16;
                    int sh = 8;
                    params.setSignal(pfx |= idx | arr[2] << shb & 16711680 | arr[3] << 24 & -16777216);
                    // sh is 8 here, so this checks that bytes 4 to 7 of the second field are
                    // present.
                    if (n >= sh) {
                        int idx2 = arr[5] << sh & 65280;
                        pfx = arr[4] & 255;
                        idx2 |= pfx | arr[6] << shb & 16711680 | arr[7] << 24 & -16777216;
                        params.setDelayTime(idx2);
                    }

                    if (n >= 12) {
                        int idx3 = arr[9] << sh & 65280;
                        pfx = arr[8] & 255;
                        idx3 |= pfx | arr[10] << shb & 16711680 | arr[11] << 24 & -16777216;
                        params.setUpstreamAmount(idx3);
                    }

                    if (n >= 16) {
                        int idx4 = arr[13] << sh & 65280;
                        pfx = arr[12] & 255;
                        idx4 |= pfx | arr[14] << shb & 16711680 | arr[15] << 24 & -16777216;
                        params.setDownStreamAmount(idx4);
                    }

                    if (n >= 20) {
                        int idx5 = arr[17] << sh & 65280;
                        pfx = arr[16] & 255;
                        idx5 |= pfx | arr[18] << shb & 16711680 | arr[19] << 24 & -16777216;
                        params.setUpstreamBandWidth(idx5);
                    }

                    if (n >= 24) {
                        int idx6 = arr[21] << sh & 65280;
                        pfx = arr[20] & 255;
                        idx6 |= pfx | arr[22] << shb & 16711680 | arr[23] << 24 & -16777216;
                        params.setDownstreamBandWidth(idx6);
                    }

                    if (n >= 28) {
                        int idx7 = arr[25] << sh & 65280;
                        pfx = arr[24] & 255;
                        idx7 |= pfx | arr[26] << shb & 16711680 | arr[27] << 24 & -16777216;
                        params.setSignalStrength(idx7);
                    }

                    if (n >= 32) {
                        int idx8 = arr[29] << sh & 65280;
                        pfx = arr[28] & 255;
                        idx8 |= pfx | arr[30] << shb & 16711680 | arr[31] << 24 & -16777216;
                        params.setFrequency(idx8);
                    }

                    if (n >= 36) {
                        int idx9 = arr[33] << sh & 65280;
                        pfx = arr[32] & 255;
                        idx9 |= pfx | arr[34] << shb & 16711680 | arr[35] << 24 & -16777216;
                        params.setChannel(idx9);
                    }

                    if (this.protocolListener != null) {
                        this.protocolListener.onParam58G(params);
                    } else {
                        Logcat.w("WirelessRCParser", "mProtocolListener == null!!!");
                    }
                }
                break;
            }
            case 130: {
                // Param24G fields use the same 4-byte little-endian layout, seven fields at
                // offsets 0 to 24; payloads under 4 bytes are ignored.
                if (arr.length >= 4) {

                    n = arr.length;
                    Param24G params = new Param24G();
                    int idx = arr[1] << 8 & 65280;
                    int pfx = arr[0] & 255;
                    int shb = 16;
                    int sh = 8;
                    params.setFrequency(pfx |= idx | arr[2] << shb & 16711680 | arr[3] << 24 & -16777216);
                    // As in case 131, sh holds 8, the length that covers the second field.
                    if (n >= sh) {
                        int idx2 = arr[5] << sh & 65280;
                        pfx = arr[4] & 255;
                        idx2 |= pfx | arr[6] << shb & 16711680 | arr[7] << 24 & -16777216;
                        params.setLossRate(idx2);
                    }

                    if (n >= 12) {
                        int idx3 = arr[9] << sh & 65280;
                        pfx = arr[8] & 255;
                        idx3 |= pfx | arr[10] << shb & 16711680 | arr[11] << 24 & -16777216;
                        params.setValidPkg(idx3);
                    }

                    if (n >= 16) {
                        // pfx and pfx2 swap roles here compared with the earlier fields; the
                        // assembled value is the same.
                        pfx = arr[13] << sh & 65280;
                        int pfx2 = arr[12] & 255;
                        pfx2 |= pfx | arr[14] << shb & 16711680 | arr[15] << 24 & -16777216;
                        params.setValidPkgRate(pfx2);
                    }

                    if (n >= 20) {
                        pfx = arr[17] << sh & 65280;
                        int pfx2 = arr[16] & 255;
                        pfx2 |= pfx | arr[18] << shb & 16711680 | arr[19] << 24 & -16777216;
                        params.setUpload(pfx2);
                    }

                    if (n >= 24) {
                        pfx = arr[21] << sh & 65280;
                        int pfx2 = arr[20] & 255;
                        pfx2 |= pfx | arr[22] << shb & 16711680 | arr[23] << 24 & -16777216;
                        params.setDownload(pfx2);
                    }

                    if (n >= 28) {
                        pfx = arr[25] << sh & 65280;
                        int pfx2 = arr[24] & 255;
                        pfx2 |= pfx | arr[26] << shb & 16711680 | arr[27] << 24 & -16777216;
                        params.setVideoDownload(pfx2);
                    }

                    // Unlike the other cases, a missing listener is not logged here.
                    if (this.protocolListener != null) {
                        this.protocolListener.onParam24G(params);
                    }
                }
                break;
            }
        }
        return pkt;
    }

    /**
     * Only the context is stored; listeners, frameCallback and the reply wrapper are set
     * separately, and command 43 needs setWrapper to be called first.
     */
    public RcParamParser(Context ctx) {
        super(ctx);
    }

    // Frame layout: command id at byte 9, little-endian payload length at bytes 5-6, payload from byte 14.
    @Override
    public final synchronized Message2 parse(byte[] data) {
        Message2 packet = null;
        // Bytes 5, 6 and 9 are read before any length check, so data must hold at least 10 bytes.
        int cmdId = (255 & (int) data[9]);
        int mk = 65280;
        // Worked example: data[5]=0x20 and data[6]=0x00 give a payload length of 32, so the frame
        // needs at least 46 bytes and bytes 14 to 45 are copied.
        int idx = mk & data[6] << 8 | 255 & data[5];
        int version = Config.protocolVersion;
        // Frames shorter than the 14-byte header plus the declared payload length are rejected
        // before the payload is copied.
        if (data.length < idx + 14) {
            Logcat.e("RCParamParser", "length from protocol not equals to data real length");
        } else {
            // The copy is exactly the declared payload, and any bytes after it are ignored; a
            // rejected frame returns null.
            packet = this.dispatchCommand(cmdId, Arrays.copyOfRange(data, 14, idx + 14));
        }
        return packet;
    }
}
