/*
 * Holds a single integer channel number, zero until assigned.
 */
package app.core;

/**
 * 通道号
 */
public final class ChannelId {
    public int channel;
}
