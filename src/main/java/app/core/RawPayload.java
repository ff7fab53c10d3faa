/*
 * Holds one raw byte array payload, null until assigned.
 */
package app.core;

/**
 * 原始数据
 */
public final class RawPayload {
    public byte[] data;
}
