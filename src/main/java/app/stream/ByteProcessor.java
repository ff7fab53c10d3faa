package app.stream;

/**
 * A stage of a serial byte pipeline: takes the bytes just read and returns the bytes it passes
 * on (e.g. FrameParser keeps its own frames and returns everything else).
 */
public interface ByteProcessor {
    byte[] process(byte[] incoming);
}
