/*
 * Turns binary camera messages into listener callbacks, decoder input and cached camera state.
 * Each packet has a 16-byte header, with a little-endian payload length at bytes 5 to 8 and a
 * command id at byte 11, and then dispatches on that id. Most ids are decoded into values and
 * passed to mCameraListener, scaling screen positions from stream pixels to display pixels. Id
 * 0x83 records stream parameters and, for this parser's own stream, runs configure to build the
 * decoder wrapper. Id 0x90 carries video data: it joins split frames, queues them on the wrapper's
 * frameQueue and adds sequence gaps to lossCount. release resets this state so that configure can
 * run again.
 */
package com.selrevio.imagetransmission.contract.parser;

import android.content.Context;
import android.media.MediaFormat;
import android.util.DisplayMetrics;

import com.selrevio.imagetransmission.config.SettingsConfig;
import com.selrevio.imagetransmission.connection.FrameListener;
import com.selrevio.imagetransmission.contract.protocol.camera.CameraInfo;
import com.selrevio.imagetransmission.decoder.BaseDecoderWrapper;
import com.selrevio.imagetransmission.decoder.DecodeConfig;
import com.selrevio.imagetransmission.decoder.FramePacket;
import com.selrevio.imagetransmission.decoder.RtspDecoderWrapper;
import com.selrevio.imagetransmission.decoder.VideoDecoder;
import com.selrevio.imagetransmission.log.Logcat;
import stream.ParamBlock;
import common.Config;
import packet.Message2;
import app.camera.CameraStatus;
import is.EnumCodes;
import is.TempInfo;
import app.camera.ThermalRectInfo;
import is.TripodConfig;
import is.VersionInfo;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public final class TcpRcParser extends WatchdogParser {

    /**
     * Built by configure and set to null by release. It stays null until the first 0x83 message
     * for this parser's stream arrives, so each later use checks it for null or reads it into a
     * local copy first.
     */
    public RtspDecoderWrapper decoderWrapper;
    /**
     * Only command 0xA0 writes this field. It is never passed to the listener.
     */
    public VersionInfo versionInfo;
    /**
     * Screen size used as the numerator of the kx/ky scale factors. These turn stream-pixel
     * coordinates in the thermal and resolution messages into display pixels.
     */
    public final DisplayMetrics displayMetrics;
    /**
     * Stream id this parser decodes. Only a 0x83 message carrying this id configures the decoder,
     * and every coordinate scaling reads this stream's resolution.
     */
    public final int streamType;
    /**
     * Created on demand by 0x83 or 0x94 and cleared by release. configure dereferences
     * getCameraInfo().cameraType, so this must be non-null before configure runs.
     */
    public CameraInfo cameraInfo;
    /**
     * Sequence number of the last video packet, kept as an unsigned 32-bit value inside a long. A
     * value of 0 means none has been seen yet, so the first packet adds no loss.
     */
    public volatile long lastSeq2;

    /**
     * Set on the first package-order gap in a split frame so that the gap counts as a single loss.
     * Only the single-package branch clears it again; release does not.
     */
    public volatile boolean frameLossCounted = false;
    public volatile boolean initialized = false;
    /**
     * Index of the last in-order package of the split frame in progress. The value -1 means no
     * frame is in progress, so the next expected index is 0.
     */
    public final AtomicInteger packageIndex = new AtomicInteger(-1);
    /**
     * Running loss total. It grows from package-order gaps and sequence gaps, is reported through
     * mDecoder.onFramesLost and is returned by getLossCount.
     */
    public final AtomicLong lossCount = new AtomicLong(0);
    /**
     * Payload bytes of the split frame collected so far, without each package's 6-byte sub-header.
     * It is null between frames.
     */
    public volatile byte[] frameBuffer;
    /**
     * Listener parked by setFrameListener while no wrapper exists. configure hands it to the
     * wrapper it creates.
     */
    public FrameListener frameListener3;

    @Override
    public final void configure(int mimeId, int topic) {
        // After the first run, later calls return here until release clears the flag. A later 0x83
        // with a different codec or size therefore does not rebuild the decoder.
        if (initialized) {
            Logcat.d("TcpRCParser", "mime had been initialized, ignore reinitialize");
            return;
        }
        // initDecoder and mDecoder belong to the superclass. The cameraType read here is the one
        // stored by an earlier 0x94 message, or the CameraInfo default if none has arrived.
        initDecoder(SettingsConfig.getDecodeType(mContext), mimeId, getCameraInfo().cameraType);
        decoderWrapper = new RtspDecoderWrapper(mDecoder, 2, 0);
        Logcat.d("TcpRCParser", "onMime, mDecoderWrapper: " + decoderWrapper + ", frameListener: " + frameListener3);
        decoderWrapper.decodeConfig = new DecodeConfig();
        // Covers a listener registered before the wrapper existed. After this point
        // setFrameListener sends listeners to the wrapper directly.
        if (frameListener3 != null) {
            decoderWrapper.setFrameListener2(frameListener3);
        }
        // Set only once the wrapper is fully set up, so a repeated 0x83 is ignored only after a
        // complete configure.
        initialized = true;
    }

    @Override
    public final int getFrameSize() {
        // Returns 0 before configure and after release, when no wrapper exists.
        return decoderWrapper != null ? decoderWrapper.lastFrameSize : 0;
    }

    @Override
    public final CameraInfo getCameraInfo() {
        Logcat.d("TcpRCParser", "getCameraInfo: " + cameraInfo);
        return cameraInfo;
    }

    @Override
    public final Message2 parse(byte[] bytes) {
        // The superclass sees every packet, including those rejected by the checks below.
        super.parse(bytes);

        // The header takes 16 bytes and the payload starts at offset 16. Every return in this
        // method, including the final one, yields null; results leave only through the listener,
        // the decoder queue and the fields.
        if (bytes == null || bytes.length < 16) {
            Logcat.e("TcpRCParser", "packet shorter than header");
            return null;
        }
        int cmdId = bytes[11] & 0xFF;
        // Unsigned bytes 5 to 8, low byte first. For example 0x0C,0x00,0x00,0x00 gives 12. If the
        // top bit of byte 8 is set, the int comes out negative and is rejected by the next check.
        int len = (bytes[5] & 0xFF) | ((bytes[6] << 8) & 0xFF00) | ((bytes[7] << 16) & 0xFF_0000) | ((bytes[8] << 24) & 0xFF00_0000);
        int lengthLimit = Config.lengthLimit;
        // A len larger than the bytes that arrived rejects the packet. Any bytes past 16 + len are
        // silently dropped by the copy below.
        if (len < 0 || len > bytes.length - 16) {
            Logcat.e("TcpRCParser", "length from protocol not equals to data real length");
            return null;
        }
        byte[] dataPayload = Arrays.copyOfRange(bytes, 16, 16 + len);

        if (cmdId != 0x90) {
            Logcat.d("TcpRCParser", "cmdId: " + Integer.toHexString(cmdId) +
                    ", data len>>>>>>>: " + dataPayload.length +
                    ", data = ");
        }

        if (len != dataPayload.length) {
            Logcat.e("TcpRCParser", "length from protocol not equals to data real length");
            return null;
        }

        // The per-id minimum protects the fixed byte reads inside each case. Ids that need more
        // bytes or optional bytes, such as 0x8A, 0x8B, 0x90 and 0x95, check the length again
        // inside their own case.
        if (dataPayload.length < minPayloadLength(cmdId)) {
            Logcat.e("TcpRCParser", "invalid protocol data for id: " + cmdId);
            return null;
        }

        switch (cmdId) {
            case 0x80: // GET_CAMERA_RECORD_STATUS
                Logcat.d("TcpRCParser", "GET_CAMERA_RECORD_STATUS, data len " + dataPayload.length + ", data = , streamType: " + streamType);
                if (null != mCameraListener && dataPayload.length > 0) {
                    mCameraListener.onRecordStatus(dataPayload[0], "");
                } else {
                    Logcat.d("TcpRCParser", "mCameraListener is null");
                }
                break;
            case 0x81:
                if (null != mCameraListener) {
                    // Byte 0 is the status and byte 1 the flag. Only exactly 0x01 counts as true;
                    // any other value gives false. The other boolean cases use the same rule.
                    mCameraListener.onRecordResult(dataPayload[0], "", dataPayload[1] == (byte) 0x01);
                } else {
                    Logcat.d("TcpRCParser", "mCameraListener is null");
                }
                break;
            case 0x82:
                if (null != mCameraListener) {
                    mCameraListener.onVideoEnabled(dataPayload[0] == (byte) 0x01);
                } else {
                    Logcat.d("TcpRCParser", "mCameraListener is null");
                }
                break;
            case 0x83:
                // Must exist before configure below, because configure reads
                // getCameraInfo().cameraType.
                if (cameraInfo == null) {
                    cameraInfo = new CameraInfo();
                }
                ParamBlock streamParam = new ParamBlock();
                streamParam.streamType = dataPayload[0];
                // AVC is the default, so an encode code other than 1 or 2 is still configured as
                // AVC below.
                String mime = MediaFormat.MIMETYPE_VIDEO_AVC;
                if (dataPayload[1] == 1) {
                    mime = MediaFormat.MIMETYPE_VIDEO_AVC;
                } else if (dataPayload[1] == 2) {
                    mime = MediaFormat.MIMETYPE_VIDEO_HEVC;
                }
                streamParam.encodeType = dataPayload[1];
                streamParam.mime = mime;
                // Unsigned 16-bit little-endian. For example, bytes 0x80,0x07 give 0x0780, which
                // is 1920. Height and bitrate are read the same way, so the bitrate cannot exceed
                // 65535.
                streamParam.resolutionWidth = (dataPayload[2] & 0xFF) | ((dataPayload[3] << 8) & 0xFF00);
                streamParam.resolutionHeight = (dataPayload[4] & 0xFF) | ((dataPayload[5] << 8) & 0xFF00);
                streamParam.videoBitrate = (dataPayload[6] & 0xFF) | ((dataPayload[7] << 8) & 0xFF00);
                streamParam.videoFrameRate = dataPayload[8] & 0xFF;
                // Only the entry for this parser's own streamType drives the decoder, with mime id
                // 2 for HEVC and 1 for AVC. configure ignores the call once initialized is set.
                if (streamType == dataPayload[0] && MediaFormat.MIMETYPE_VIDEO_HEVC.equals(mime)) {
                    configure(2, streamParam.videoBitrate);
                } else if (streamType == dataPayload[0] && MediaFormat.MIMETYPE_VIDEO_AVC.equals(mime)) {
                    configure(1, streamParam.videoBitrate);
                }
                // The comparison runs before put so that it sees the previous entry. The listener
                // is told only when ParamBlock.equals reports a difference from what was stored.
                boolean streamParamChanged = !streamParam.equals(cameraInfo.getStreamParameter(dataPayload[0]));
                cameraInfo.streamParameters.put(dataPayload[0], streamParam);
                if (null != mCameraListener) {
                    if (streamParamChanged) {
                        mCameraListener.onCameraInfoChanged(cameraInfo);
                    } else {
                        Logcat.w("TcpRCParser", "stream parameters not changed");
                    }
                }
                Logcat.d("TcpRCParser", "stream parameters: " + streamParam + ", camera listener: " + mCameraListener);
                break;
            case 0x84:
                break;
            case 0x85:
                if (null != mCameraListener) {
                    mCameraListener.onBootRecordStatus(dataPayload[0] == (byte) 0x01);
                } else {
                    Logcat.d("TcpRCParser", "mCameraListener is null");
                }
                break;
            case 0x87:
                if (null != mCameraListener) {
                    mCameraListener.onPaletteChanged(dataPayload[0]);
                } else {
                    Logcat.d("TcpRCParser", "mCameraListener is null");
                }
                break;
            case 0x89:
                if (null != mCameraListener) {
                    // Unsigned 32-bit little-endian value, built in a long so the top byte cannot
                    // go negative, and then divided by 10. For example, E8,03,00,00 gives 1000 and
                    // then 100.0.
                    mCameraListener.onBrightnessChanged(((dataPayload[3] & 0xFFL) << 24 & 0xFF00_0000L | ((dataPayload[2] & 0xFF) << 16 & 0xFF_0000) | ((dataPayload[1] & 0xFF) << 8 & 0xFF00) | (dataPayload[0] & 0xFF)) / 10.0f);
                } else {
                    Logcat.d("TcpRCParser", "mCameraListener is null");
                }
                break;
            case 0x8A:
                if (null != mCameraListener) {
                    TempInfo trackingPoint = null;
                    // This id has no entry in minPayloadLength, so the six bytes are checked here.
                    if (dataPayload.length >= 6) {
                        CameraInfo info = getCameraInfo();
                        ParamBlock streamParams;
                        // Scaling needs this stream's resolution from an earlier 0x83. Without it
                        // the message is dropped and the listener hears nothing.
                        if (info == null || (streamParams = info.getStreamParameter(streamType)) == null) {
                            Logcat.e("TcpRCParser", "cant get main stream info : " + cmdId);
                            return null;
                        }
                        int viewWidth = streamParams.resolutionWidth;
                        int viewHeight = streamParams.resolutionHeight;
                        // Ratio of display pixels to stream pixels. For example, a 2400-pixel-wide
                        // screen with a 1920-wide stream gives kx = 1.25, so a raw x of 961
                        // becomes (int) 1201.25, which is 1201.
                        float kx = displayMetrics.widthPixels / (viewWidth * 1.0f);
                        float ky = displayMetrics.heightPixels / (viewHeight * 1.0f);
                        // Unsigned 16-bit little-endian value in hundredths of a degree. For
                        // example, 0x9C,0x09 gives 2460 and then 24.6.
                        float pointTemp = ((dataPayload[0] & 0xFF) | ((dataPayload[1] & 0xFF) << 8 & 0xFF00)) / 100.0f;
                        int x = (int) (((dataPayload[3] & 0xFF) << 8 & 0xFF00 | (dataPayload[2] & 0xFF)) * kx);
                        int y = (int) (((dataPayload[5] & 0xFF) << 8 & 0xFF00 | (dataPayload[4] & 0xFF)) * ky);
                        trackingPoint = new TempInfo();
                        trackingPoint.temp = pointTemp;
                        trackingPoint.x = x;
                        trackingPoint.y = y;
                    } else {
                        Logcat.e("TcpRCParser", "invalid protocol data for id: " + cmdId);
                        return null;
                    }
                    mCameraListener.onThermalPointTemp(trackingPoint);
                    Logcat.d("TcpRCParser", "thermalPointTemp: " + trackingPoint);
                } else {
                    Logcat.d("TcpRCParser", "mCameraListener is null");
                }
                break;
            case 0x8B:
                if (null != mCameraListener) {
                    ThermalRectInfo thermalRectTempInfo = null;
                    // The twenty bytes hold ten unsigned 16-bit little-endian values. In order
                    // they are left, top, right, bottom, max temp, min temp, centre x, centre y,
                    // hottest x and hottest y.
                    if (dataPayload.length >= 20) {
                        CameraInfo info = getCameraInfo();
                        if (info == null) {
                            Logcat.e("TcpRCParser", "cant get main stream info : " + cmdId);
                            return null;
                        }
                        Logcat.d("TcpRCParser", "Thermal rect temp: stream type: " + streamType);
                        ParamBlock mainStreamParams = info.getStreamParameter(streamType);
                        if (null == mainStreamParams) {
                            return null;
                        }
                        int viewWidth = mainStreamParams.resolutionWidth;
                        int viewHeight = mainStreamParams.resolutionHeight;
                        float kx = displayMetrics.widthPixels / (viewWidth * 1.0f);
                        float ky = displayMetrics.heightPixels / (viewHeight * 1.0f);

                        thermalRectTempInfo = new ThermalRectInfo();
                        // Each x value is multiplied by kx and each y value by ky, then truncated
                        // toward zero by the int cast. The two temperatures are divided by 100
                        // without scaling.
                        int left = (int) (((dataPayload[0] & 0xFF) | (dataPayload[1] & 0xFF) << 8 & 0xFF00) * kx);
                        int top = (int) (((dataPayload[3] & 0xFF) << 8 & 0xFF00 | (dataPayload[2] & 0xFF)) * ky);
                        int right = (int) (((dataPayload[4] & 0xFF) | (dataPayload[5] & 0xFF) << 8 & 0xFF00) * kx);
                        int bottom = (int) (((dataPayload[6] & 0xFF) | (dataPayload[7] & 0xFF) << 8 & 0xFF00) * ky);
                        float maxTemp = ((dataPayload[8] & 0xFF) | (dataPayload[9] & 0xFF) << 8 & 0xFF00) / 100.0f;
                        float minTemp = ((dataPayload[10] & 0xFF) | (dataPayload[11] & 0xFF) << 8 & 0xFF00) / 100.0f;
                        int centerX = (int) (((dataPayload[12] & 0xFF) | (dataPayload[13] & 0xFF) << 8 & 0xFF00) * kx);
                        int centerY = (int) (((dataPayload[14] & 0xFF) | (dataPayload[15] & 0xFF) << 8 & 0xFF00) * ky);
                        int maxTempX = (int) (((dataPayload[16] & 0xFF) | (dataPayload[17] & 0xFF) << 8 & 0xFF00) * kx);
                        int maxTempY = (int) (((dataPayload[19] & 0xFF) << 8 & 0xFF00 | (dataPayload[18] & 0xFF)) * ky);
                        thermalRectTempInfo.left = left;
                        thermalRectTempInfo.top = top;
                        thermalRectTempInfo.setRight(right);
                        thermalRectTempInfo.setBottom(bottom);
                        thermalRectTempInfo.setMaxTemp(maxTemp);
                        thermalRectTempInfo.setMinTemp(minTemp);
                        thermalRectTempInfo.setCenterX(centerX);
                        thermalRectTempInfo.setCenterY(centerY);
                        thermalRectTempInfo.setMaxTempX(maxTempX);
                        thermalRectTempInfo.setMaxTempY(maxTempY);

                    } else {
                        Logcat.e("TcpRCParser", "invalid protocol data for id: " + cmdId);
                        return null;
                    }
                    Logcat.d("TcpRCParser", "thermalRectTempInfo: " + thermalRectTempInfo + ", listener: " + mCameraListener);
                    mCameraListener.onThermalRectInfo(thermalRectTempInfo);
                } else {
                    Logcat.d("TcpRCParser", "mCameraListener is null");
                }
                break;
            case 0x8C:
            case 0x8D:
                // Both ids report byte 0 as an unsigned value from 0 to 255.
                int stateValue = dataPayload[0] & 0xFF;
                if (null != mCameraListener) {
                    mCameraListener.onCameraStateChanged(stateValue);
                } else {
                    Logcat.d("TcpRCParser", "mCameraListener is null");
                }
                break;
            case 0x8F:
                boolean enabled = (dataPayload[0] == (byte) 0x01);
                if (null != mCameraListener) {
                    mCameraListener.onSdCardChanged(enabled);
                } else {
                    Logcat.d("TcpRCParser", "mCameraListener is null");
                }
                break;
            case 0x90:
                if (dataPayload.length < 6) {
                    Logcat.e("TcpRCParser", "invalid data for id: " + cmdId);
                    return null;
                }
                // Payload layout: bytes 0 to 3 are an unsigned little-endian sequence number, byte
                // 4 is the package count, byte 5 is this package's index, and the frame data
                // follows from byte 6.
                long seq2 = ((dataPayload[3] & 0xFFL) << 24 & 0xFF00_0000L) | ((dataPayload[2] & 0xFF) << 16 & 0xFF_0000) | ((dataPayload[1] & 0xFF) << 8 & 0xFF00) | (dataPayload[0] & 0xFF);
                int totalPackage = dataPayload[4] & 0xFF;
                int pkgIndex = dataPayload[5] & 0xFF;
                // a frame split over several packages is collected until its last package arrives
                if (totalPackage > 1) {
                    // The expected index is packageIndex + 1. On a gap, packageIndex does not
                    // advance, so every later package of that frame also mismatches; the flag
                    // below keeps the loss counted only once.
                    if (pkgIndex - packageIndex.get() != 1) {
                        Logcat.e("TcpRCParser", "frame loss, pkg index: " + pkgIndex + ", mFrameBreakLossCounted: " + frameLossCounted);
                        if (!frameLossCounted) {
                            frameLossCounted = true;
                            lossCount.incrementAndGet();
                            VideoDecoder mDecoder = this.mDecoder;
                            if (mDecoder != null) {
                                // The decoder gets the new total right away, as well as at the
                                // sequence check further down.
                                mDecoder.onFramesLost(lossCount.get());
                            }
                        }
                    } else {
                        packageIndex.incrementAndGet();
                    }
                    // Index 0, or no buffer yet, starts a fresh buffer and drops any unfinished
                    // one. Later indices are appended even after a gap. Trace for count 3 with
                    // indices 0, 1, 2: packageIndex goes from -1 to 0, 1 and 2, the buffer grows
                    // twice, and index 2 queues it.
                    if (frameBuffer != null && pkgIndex != 0) {
                        frameBuffer = Config.appendBytes(frameBuffer, Arrays.copyOfRange(dataPayload, 6, dataPayload.length));
                    } else {
                        frameBuffer = Arrays.copyOfRange(dataPayload, 6, dataPayload.length);
                    }
                    // The last package has index count - 1. The buffer and index are reset even
                    // when no wrapper exists, so nothing carries into the next frame.
                    if (totalPackage == pkgIndex + 1) {
                        BaseDecoderWrapper decoderWrapper = this.decoderWrapper;
                        if (decoderWrapper != null) {
                            decoderWrapper.frameQueue.add(new FramePacket(0, frameBuffer));
                        }
                        frameBuffer = null;
                        packageIndex.set(-1);
                    }
                } else {
                    // A single-package frame ends any split-frame state and re-arms the once-only
                    // gap count.
                    frameLossCounted = false;
                    packageIndex.set(-1);
                    BaseDecoderWrapper decoderWrapper = this.decoderWrapper;
                    if (decoderWrapper != null) {
                        decoderWrapper.frameQueue.add(new FramePacket(0, Arrays.copyOfRange(dataPayload, 6, dataPayload.length)));
                    }
                }
                // a smaller sequence number means the 32-bit counter wrapped around
                if (seq2 < lastSeq2) {
                    // The count grows by 0xFFFFFFFF minus lastSeq2. For example, a lastSeq2 of
                    // 0xFFFFFFF0 adds 15. In this branch onFramesLost is not called.
                    lossCount.addAndGet(0xFFFFFFFFL - lastSeq2);
                } else {
                    // The numbers between the two are lost: going from 100 to 104 adds 3 (101 to
                    // 103). An equal number adds nothing, and a lastSeq2 of 0 is treated as a
                    // start with no gap.
                    if (lastSeq2 != 0 && seq2 - lastSeq2 > 0) {
                        lossCount.addAndGet(seq2 - lastSeq2 - 1);
                    }
                    VideoDecoder mDecoder = this.mDecoder;
                    if (mDecoder != null) {
                        mDecoder.onFramesLost(lossCount.get());
                    }
                }
                // Puts the counter back to 0 once it reaches the long maximum.
                if (lossCount.get() >= Long.MAX_VALUE) {
                    lossCount.set(0);
                }
                // Stored only after the loss accounting, so the next packet is compared against
                // this one.
                lastSeq2 = seq2;
                break;
            case 0x91:
                // Only a first byte of exactly 1 stops the stream. outputConfig comes from the
                // superclass and may be null, in which case nothing happens.
                if (dataPayload.length > 0 && dataPayload[0] == 1 && null != outputConfig) {
                    outputConfig.stopStream();
                }
                break;
            case 0x92:
            case 0x93:
                Logcat.d("TcpRCParser", "camera work mode, id: " + cmdId);
                int work_mode_v1 = dataPayload[0] & 0xFF;
                int work_mode_v2 = dataPayload[1] & 0xFF;
                // A second byte of 6 clears the display surface before the listener learns the new
                // mode.
                if (work_mode_v2 == 6) {
                    clearSurface();
                }
                CameraStatus status = new CameraStatus(work_mode_v1, work_mode_v2);
                if (null != mCameraListener) {
                    mCameraListener.onCameraWorkMode(status);
                } else {
                    Logcat.d("TcpRCParser", "camera work mode info, mCameraListener is null");
                }
                break;
            case 0x94: // CAMERA_VERSION
                Logcat.d("TcpRCParser", "CAMERA_VERSION, data len " + dataPayload.length + "data = ");
                // The version is built from bytes 2, 1 and 0, each read as unsigned. The camera
                // type byte is optional.
                String version = "v" + (dataPayload[2] & 0xFF) + "." + (dataPayload[1] & 0xFF) + "." + (dataPayload[0] & 0xFF);
                if (this.cameraInfo == null) {
                    this.cameraInfo = new CameraInfo();
                }
                this.cameraInfo.firmwareVersion = version;
                if (dataPayload.length > 3) {
                    // The type stored here is what configure later hands to initDecoder.
                    this.cameraInfo.cameraType = dataPayload[3] & 0xFF;
                }
                if (null != mCameraListener) {
                    mCameraListener.onCameraInfoChanged(this.cameraInfo);
                } else {
                    Logcat.d("TcpRCParser", "mCameraListener is null");
                }
                break;
            case 0x95:
                if (null != mCameraListener) {
                    // The twelve bytes are max temp, min temp, max x, max y, min x and min y. Each
                    // is unsigned 16-bit little-endian; temperatures are in hundredths and
                    // coordinates are scaled by kx/ky.
                    if (dataPayload.length >= 12) {
                        CameraInfo info = getCameraInfo();
                        if (info == null) {
                            Logcat.e("TcpRCParser", "cant get main stream info : " + cmdId);
                            return null;
                        }
                        ParamBlock streamParams = info.getStreamParameter(streamType);
                        if (null == streamParams) {
                            Logcat.e("TcpRCParser", "failed to ge the main stream params");
                            return null;
                        }
                        int viewWidth = streamParams.resolutionWidth;
                        int viewHeight = streamParams.resolutionHeight;
                        float kx = displayMetrics.widthPixels / (viewWidth * 1.0f);
                        float ky = displayMetrics.heightPixels / (viewHeight * 1.0f);
                        TempInfo maxTempInfo = new TempInfo();
                        TempInfo minTempInfo = new TempInfo();
                        maxTempInfo.temp = ((dataPayload[0] & 0xFF) | (dataPayload[1] & 0xFF) << 8 & 0xFF00) / 100.0f;
                        minTempInfo.temp = ((dataPayload[3] & 0xFF) << 8 & 0xFF00 | (dataPayload[2] & 0xFF)) / 100.0f;
                        maxTempInfo.x = (int) (((dataPayload[4] & 0xFF) | (dataPayload[5] & 0xFF) << 8 & 0xFF00) * kx);
                        maxTempInfo.y = (int) (((dataPayload[6] & 0xFF) | (dataPayload[7] & 0xFF) << 8 & 0xFF00) * ky);
                        minTempInfo.x = (int) (((dataPayload[8] & 0xFF) | (dataPayload[9] & 0xFF) << 8 & 0xFF00) * kx);
                        minTempInfo.y = (int) (((dataPayload[11] & 0xFF) << 8 & 0xFF00 | (dataPayload[10] & 0xFF)) * ky);
                        Logcat.d("TcpRCParser", "maTempInfo: " + maxTempInfo + ", minTempInfo: " + minTempInfo);
                        mCameraListener.onMaxMinTempInfo(maxTempInfo, minTempInfo);
                    } else {
                        Logcat.e("TcpRCParser", "invalid protocol data for id: " + cmdId);
                        return null;
                    }
                } else {
                    Logcat.d("TcpRCParser", "mCameraListener is null");
                }
                break;
            case 0x98:
                // Unsigned 16-bit little-endian value in tenths. For example, 0x2C,0x01 gives 300
                // and then 30.0.
                float altTemp = ((dataPayload[1] & 0xFF) << 8 & 0xFF00 | (dataPayload[0] & 0xFF)) / 10.0f;
                Logcat.d("TcpRCParser", "zoom: " + altTemp + ", data: ");
                if (null != mCameraListener) {
                    mCameraListener.onTemperatureChanged(altTemp);
                } else {
                    Logcat.d("TcpRCParser", "mCameraListener is null");
                }
                break;
            case 0x9D: // GET_TRIPOD_HEAD_CONFIG
                Logcat.d("TcpRCParser", "GET_TRIPOD_HEAD_CONFIG, data len " + dataPayload.length + "data = ");
                if (null != mCameraListener) {
                    // Here len equals the payload length, so each option is set only when the
                    // payload reaches its byte; missing options are left unset. Options 1, 2, 3
                    // and 7 are true only for exactly 0x01, while 4, 5 and 6 pass the raw byte.
                    TripodConfig tripodConfig = new TripodConfig(dataPayload[0]);
                    if (len > 1) {
                        tripodConfig.setOption1(dataPayload[1] == (byte) 0x01);
                    }
                    if (len > 2) {
                        tripodConfig.setOption2(dataPayload[2] == (byte) 0x01);
                    }
                    if (len > 3) {
                        tripodConfig.setOption3(dataPayload[3] == (byte) 0x01);
                    }
                    if (len > 4) {
                        tripodConfig.setOption4(dataPayload[4]);
                    }
                    if (len > 5) {
                        tripodConfig.setOption5(dataPayload[5]);
                    }
                    if (len > 6) {
                        tripodConfig.setOption6(dataPayload[6]);
                    }
                    if (len > 7) {
                        tripodConfig.setOption7(dataPayload[7] == (byte) 0x01);
                    }
                    mCameraListener.onStreamConfig(tripodConfig);
                    Logcat.d("TcpRCParser", "tripod config: " + tripodConfig);
                } else {
                    Logcat.d("TcpRCParser", "mCameraListener is null");
                }
                break;
            case 0x9E:
                if (null != mCameraListener) {
                    mCameraListener.onVideoState(dataPayload[0]);
                } else {
                    Logcat.d("TcpRCParser", "mCameraListener is null");
                }
                break;
            case 0xA0:
                // Needs at least 8 bytes; anything shorter leaves versionInfo unchanged. Each
                // version is built like 0x94, from three bytes read in reverse order.
                if (len > 7) {
                    String version_sdc = "v" + (dataPayload[2] & 0xFF) + "." + (dataPayload[1] & 0xFF) + "." + (dataPayload[0] & 0xFF);
                    byte zip_version_sdc = dataPayload[3];
                    String version_ddc = "v" + (dataPayload[6] & 0xFF) + "." + (dataPayload[5] & 0xFF) + "." + (dataPayload[4] & 0xFF);
                    byte zip_version_ddc = dataPayload[7];
                    if (this.versionInfo == null) {
                        // The holder is created once and then updated in place on later messages.
                        this.versionInfo = new VersionInfo(version_sdc, version_ddc);
                    } else {
                        this.versionInfo.setVersion1(version_sdc);
                        this.versionInfo.setVersion2(version_ddc);
                    }
                }
                break;
            case 0xA1:
                // The whole payload is decoded with the platform default charset. An empty payload
                // gives an empty string.
                String versionLog = new String(dataPayload, Charset.defaultCharset());
                if (null != mCameraListener) {
                    mCameraListener.onFirmwareVersion(versionLog);
                } else {
                    Logcat.d("TcpRCParser", "Log info, mCameraListener is null");
                }
                break;
            case 0xA2:
            case 0xA3:
                if (null != mCameraListener) {
                    mCameraListener.onHdrChanged(dataPayload[0] == (byte) 0x01);
                } else {
                    Logcat.d("TcpRCParser", "AI track, mCameraListener is null");
                }
                break;
            // These ids are accepted and deliberately produce no action.
            case 0x05:
            case 0x07:
            case 0x08:
                break;
            case 0xB5:
                if (null != mCameraListener) {
                    mCameraListener.onSaturationChanged(dataPayload[0]);
                } else {
                    Logcat.d("TcpRCParser", "mCameraListener is null");
                }
                break;
            case 0xB6:
            case 0xB7:
                if (null != mCameraListener) {
                    mCameraListener.onFlipChanged(dataPayload[0] == (byte) 0x01);
                } else {
                    Logcat.d("TcpRCParser", "mCameraListener is null");
                }
                break;
            case 0xB0:
                if (null != mCameraListener) {
                    float lat = 0.0f, lng = 0.0f;
                    if (len > 3) {
                        // Signed 32-bit little-endian values, so a set top bit gives a negative
                        // number, divided by 1e7. For example, 00,E1,F5,05 gives 100000000 and
                        // then 10.0. A payload shorter than 4 or 8 bytes leaves that value at 0.
                        lat = ((((dataPayload[3] << 24) & 0xFF00_0000) | ((dataPayload[2] & 0xFF) << 16 & 0xFF_0000) | ((dataPayload[1] & 0xFF) << 8 & 0xFF00) | dataPayload[0] & 0xFF) / 1E7f);
                    }
                    if (len > 7) {
                        lng = ((((dataPayload[7] << 24) & 0xFF00_0000) | ((dataPayload[6] & 0xFF) << 16 & 0xFF_0000) | ((dataPayload[5] & 0xFF) << 8 & 0xFF00) | (dataPayload[4] & 0xFF)) / 1E7f);
                    }
                    mCameraListener.onAngleChanged(lat, lng);
                } else {
                    Logcat.d("TcpRCParser", "mCameraListener is null");
                }
                break;
            case 0xA4:
            case 0xA5:
                if (null != mCameraListener) {
                    // Ids with a minimum length of 0 read byte 0 only when len > 0 and otherwise
                    // report 0. The cases below use the same pattern.
                    mCameraListener.onStreamStateChanged(len > 0 ? dataPayload[0] : 0);
                } else {
                    Logcat.d("TcpRCParser", "mCameraListener is null");
                }
                break;
            case 0xA6:
                if (null != mCameraListener) {
                    if (len >= 4) {
                        CameraInfo info = getCameraInfo();
                        ParamBlock streamParams;
                        if (info == null || (streamParams = info.getStreamParameter(streamType)) == null) {
                            Logcat.e("TcpRCParser", "cant get main stream info : " + cmdId);
                            return null;
                        }
                        int viewWidth = streamParams.resolutionWidth;
                        int viewHeight = streamParams.resolutionHeight;
                        float kx = displayMetrics.widthPixels / (viewWidth * 1.0f);
                        float ky = displayMetrics.heightPixels / (viewHeight * 1.0f);
                        int x = (int) (((dataPayload[0] & 0xFF) | (dataPayload[1] & 0xFF) << 8 & 0xFF00) * kx);
                        int y = (int) (((dataPayload[3] & 0xFF) << 8 & 0xFF00 | (dataPayload[2] & 0xFF)) * ky);
                        mCameraListener.onResolutionChanged(x, y);
                    } else {
                        Logcat.e("TcpRCParser", "invalid protocol data for id: " + cmdId);
                        return null;
                    }
                } else {
                    Logcat.d("TcpRCParser", "mCameraListener is null");
                }
                break;
            case 0xA7:
            case 0xA8:
                if (null != mCameraListener) {
                    // This id is inverted: a byte of 0, or an empty payload, reports enabled as
                    // true, and any other value reports false.
                    mCameraListener.onAudioEnabled((len > 0 ? dataPayload[0] : (byte) 0) == 0);
                } else {
                    Logcat.d("TcpRCParser", "mCameraListener is null");
                }
                break;
            case 0xAA:
                if (null != mCameraListener) {
                    mCameraListener.onExposureChanged(len > 0 ? dataPayload[0] : 0);
                } else {
                    Logcat.d("TcpRCParser", "mCameraListener is null");
                }
                break;
            case 0xB4:
                if (null != mCameraListener) {
                    mCameraListener.onTrackingChanged((len > 0 ? dataPayload[0] : (byte) 0) == 1);
                } else {
                    Logcat.d("TcpRCParser", "mCameraListener is null");
                }
                break;
            case 0xB8:
            case 0xB9:
                if (null != mCameraListener) {
                    mCameraListener.onLockChanged((len > 0 ? dataPayload[0] : (byte) 0) == 1);
                } else {
                    Logcat.d("TcpRCParser", "mCameraListener is null");
                }
                break;
            case 0xBA:
            case 0xBB:
                if (null != mCameraListener) {
                    mCameraListener.onMirrorChanged((len > 0 ? dataPayload[0] : (byte) 0) == 1);
                } else {
                    Logcat.d("TcpRCParser", "mCameraListener is null");
                }
                break;
            case 0xBC:
            case 0xBD:
                if (null != mCameraListener) {
                    mCameraListener.onContrastChanged(len > 0 ? dataPayload[0] : 0);
                } else {
                    Logcat.d("TcpRCParser", "mCameraListener is null");
                }
                break;
            case 0xBE:
            case 0xBF:
                if (null != mCameraListener) {
                    mCameraListener.onDefogChanged((len > 0 ? dataPayload[0] : (byte) 0) == 1);
                } else {
                    Logcat.d("TcpRCParser", "mCameraListener is null");
                }
                break;
            case 0xC0:
                if (null != mCameraListener) {
                    mCameraListener.onSwitchChanged((len > 0 ? dataPayload[0] : (byte) 0) == 1);
                } else {
                    Logcat.d("TcpRCParser", "mCameraListener is null");
                }
                break;
            case 0xC1:
                if (null != mCameraListener) {
                    // Unlike 0xC0, this id reads the second byte. A payload shorter than 2 bytes
                    // reports false.
                    mCameraListener.onSwitchChanged((len > 1 ? dataPayload[1] : (byte) 0) == 1);
                } else {
                    Logcat.d("TcpRCParser", "mCameraListener is null");
                }
                break;
            case 0xAC:
                if (null != mCameraListener) {
                    mCameraListener.onZoomChanged(len > 0 ? dataPayload[0] : 0);
                } else {
                    Logcat.d("TcpRCParser", "mCameraListener is null");
                }
                break;
            case 0xC2:
            case 0xC3:
                if (null != mCameraListener) {
                    byte modeCode = len > 0 ? dataPayload[0] : (byte) 0;
                    // falls back to the first mode when the code is not known
                    int mode = 1;
                    // Scans the known values for one whose wire code equals the received byte, and
                    // the first match wins. For example, a code that no value maps to leaves mode
                    // at 1.
                    for (int value : EnumCodes.modeValues()) {
                        if (EnumCodes.codeOf(value) == modeCode) {
                            mode = value;
                            break;
                        }
                    }
                    mCameraListener.onModeChanged(mode);
                } else {
                    Logcat.d("TcpRCParser", "mCameraListener is null");
                }
                break;
            case 0xC4:
                if (null != mCameraListener) {
                    mCameraListener.onLevelChanged(len > 0 ? dataPayload[0] : 0);
                } else {
                    Logcat.d("TcpRCParser", "mCameraListener is null");
                }
                break;
            case 0xC5:
                if (null != mCameraListener) {
                    mCameraListener.onOptionChanged(len > 0 ? dataPayload[0] : 0);
                } else {
                    Logcat.d("TcpRCParser", "mCameraListener is null");
                }
                break;
            case 0xA9:
                if (null != mCameraListener) {
                    // minPayloadLength requires 1 byte for this id, so byte 0 exists without a len
                    // check.
                    byte typeCode = dataPayload[0];
                    // falls back to the first type when the code is not known
                    int type = 1;
                    for (int value : EnumCodes.typeValues()) {
                        if (EnumCodes.codeOf(value) == typeCode) {
                            type = value;
                            break;
                        }
                    }
                    mCameraListener.onTypeChanged(type);
                } else {
                    Logcat.d("TcpRCParser", "mCameraListener is null");
                }
                break;
            case 0xAF:
            case 0xCF:
                if (null != mCameraListener) {
                    mCameraListener.onEnabledChanged(dataPayload[0] == (byte) 0x01);
                } else {
                    Logcat.d("TcpRCParser", "mCameraListener is null");
                }
                break;
            default:
                break;
        }
        return null;
    }

    /**
     * Minimum payload length checked before dispatch. It returns 0 for ids that need no bytes,
     * read bytes only behind their own len checks, or verify a larger size inside their case.
     */
    private static int minPayloadLength(int cmdId) {
        switch (cmdId) {
            case 0x83:
                return 9;
            case 0x89:
                return 4;
            case 0x94:
                return 3;
            case 0x81:
            case 0x92:
            case 0x93:
            case 0x98:
                return 2;
            case 0x82:
            case 0x85:
            case 0x87:
            case 0x8C:
            case 0x8D:
            case 0x8F:
            case 0x9D:
            case 0x9E:
            case 0xA2:
            case 0xA3:
            case 0xB5:
            case 0xB6:
            case 0xB7:
            case 0xA9:
            case 0xAF:
            case 0xCF:
                return 1;
            default:
                return 0;
        }
    }

    /**
     * displayMetrics and streamType are fixed for the parser's lifetime. The decoder wrapper is
     * created later by configure.
     */
    public TcpRcParser(Context context, DisplayMetrics displayMetrics, int streamType) {
        super(context);
        this.displayMetrics = displayMetrics;
        this.streamType = streamType;
    }

    @Override
    public final long getLossCount() {
        return lossCount.get();
    }

    @Override
    public final int getSeq() {
        // The cast keeps the low 32 bits, so a sequence number above 0x7FFFFFFF comes back
        // negative.
        return (int) lastSeq2;
    }

    @Override
    public final void onDecoderUpdated(VideoDecoder decoder) {
        // Before configure there is no wrapper and the update is dropped. configure builds the
        // wrapper from whatever mDecoder holds at that time.
        if (null != decoderWrapper) {
            decoderWrapper.setDecoder(decoder);
        }
    }

    @Override
    public final void release() {
        // The superclass is released first, then everything that configure and the 0x90 path
        // depend on is reset, so the next 0x83 reinitialises the decoder and loss counting starts
        // fresh. frameListener3 is not cleared, so a parked listener reaches the next wrapper.
        super.release();
        if (decoderWrapper != null) {
            decoderWrapper.reset();
            decoderWrapper = null;
        }
        lastSeq2 = 0;
        lossCount.set(0);
        packageIndex.set(-1);
        frameBuffer = null;
        cameraInfo = null;
        initialized = false;
    }

    @Override
    public final void setFrameListener(FrameListener listener) {
        // Once a wrapper exists the listener goes straight to it and frameListener3 is left
        // unchanged. Before that, the listener is parked for configure.
        if (null != decoderWrapper) {
            decoderWrapper.setFrameListener2(listener);
        } else {
            this.frameListener3 = listener;
        }
    }
}
