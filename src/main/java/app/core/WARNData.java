package app.core;

/** A warning report (message type 0x0096): the warning's number and its level (1 to 3). */
public final class WARNData {
    public int code;
    public int level;
}
