/*
 * Mutable holder for one integer channel number.
 */
package app.core;

/**
 * 通道持有者
 */
public final class ChannelHolder {
    public int channel;
}
