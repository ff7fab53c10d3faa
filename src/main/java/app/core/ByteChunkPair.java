/*
 * Holds a header byte array and a body byte array together.
 */
package app.core;

/**
 * 字节块对
 */
public final class ByteChunkPair {
    public byte[] header;
    public byte[] body;
}
