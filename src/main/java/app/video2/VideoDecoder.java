package app.video2;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.util.Log;
import android.view.Surface;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Holds one decoder session: codec, target surface, mime type, pending input chunks and a running
 * flag.
 */
public final class VideoDecoder {
    public MediaCodec   decoder;
    public final Surface      surface;
    public final int          width;
    public final int          height;
    public String       mime;
    /** 1 = H.264, 2 = H.265, 0 until a parameter set tells. */
    public int          codecType;
    public byte[]       sps;
    public byte[]       pps;
    public byte[]       vps;
    public volatile boolean running;
    public boolean      started;
    public final java.util.concurrent.ConcurrentLinkedDeque pendingFrames;
    public final android.media.MediaCodec.BufferInfo bufferInfo;
    public final DecoderThread decoderThread;
    public int frameCount;

    public VideoDecoder(Surface surface, int width, int height) {
        this.running = true;
        this.bufferInfo = new MediaCodec.BufferInfo();
        this.pendingFrames = new java.util.concurrent.ConcurrentLinkedDeque();
        this.decoderThread = new DecoderThread(this);

        this.surface = surface;
        frameCount = 0;
        this.width = width;
        this.height = height;
    }

    /**
     * mime must be set first. The loop only logs the names of decoders that list mime
     * (case-insensitive). The returned codec comes from createDecoderByType.
     */
    public final MediaCodec createDecoder() throws IOException {
        // 检查支持的解码器
        MediaCodecList codecList = new MediaCodecList(MediaCodecList.ALL_CODECS);
        for (MediaCodecInfo codecInfo : codecList.getCodecInfos()) {
            if (codecInfo.isEncoder()) {
                continue;
            }
            String[] types = codecInfo.getSupportedTypes();
            String name = codecInfo.getName();
            boolean found = false;
            for (String type : types) {
                if (type.equalsIgnoreCase(mime)) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                continue;
            }
            Log.d("VideoRender", "codec name: " + name);
        }
        return MediaCodec.createDecoderByType(mime);
    }

    // 将 data 及队列中后续的数据写入输入缓冲区，返回尚未写入的数据
    public static byte[] feedInput(app.video2.VideoDecoder decoder, byte[] data) {
        while (true) {
            // A null chunk means nothing is left to write, so null is returned.
            if (data == null) return data;
            // Waits up to 10000 µs (10 ms). A negative index means no buffer is free, so the
            // unwritten data is returned for a later retry.
            int inputIndex = decoder.decoder.dequeueInputBuffer(10000L);
            if (inputIndex < 0) break;
            ByteBuffer inputBuffer = decoder.decoder.getInputBuffer(inputIndex);
            inputBuffer.clear();
            int total = 0;
            // A chunk is copied whole if it fits. One that does not fit stays in data for the next
            // buffer, unless this buffer is still empty; then as much as fits is copied and the
            // rest stays in data.
            while (data != null && inputBuffer.remaining() >= data.length) {
                inputBuffer.put(data, 0, data.length);
                total += data.length;
                data = (byte[]) decoder.pendingFrames.poll();
            }
            if (total == 0 && data != null) {
                int n = inputBuffer.remaining();
                inputBuffer.put(data, 0, n);
                total = n;
                data = java.util.Arrays.copyOfRange(data, n, data.length);
            }
            // Flag 1 marks the buffer as a key frame. The timestamp is always 0.
            decoder.decoder.queueInputBuffer(inputIndex, 0, total, 0L, 1);
        }
        return data;
    }

}
