package app.video2;

import android.media.MediaCodec;
import android.util.Log;

/**
 * Decode loop of one {@link VideoDecoder} session, started once the decoder is configured: while
 * the session runs, queued frames are written to the codec's input buffers (VideoDecoder.feedInput)
 * and each decoded output buffer is rendered to the session's surface.
 */
public final class DecoderThread extends Thread {
    private final VideoDecoder stream;

    public DecoderThread(VideoDecoder stream) {
        super("VideoRender");
        this.stream = stream;
    }

    @Override
    public void run() {
        byte[] data = null;
        try {
            while (stream.running) {
                if (data == null) {
                    data = (byte[]) stream.pendingFrames.poll();
                }
                data = VideoDecoder.feedInput(stream, data);
                int outputIndex = stream.decoder.dequeueOutputBuffer(stream.bufferInfo, 10000L);
                if (outputIndex >= 0) {
                    stream.decoder.releaseOutputBuffer(outputIndex, true);
                    stream.frameCount++;
                } else if (outputIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    Log.d("VideoRender", "output format: " + stream.decoder.getOutputFormat());
                }
            }
        } catch (IllegalStateException e) {
            Log.e("VideoRender", "decode failed", e);
        }
    }
}
