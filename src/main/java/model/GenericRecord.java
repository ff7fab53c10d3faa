package model;

/**
 * A record of one kind whose content is set after it is made: device block type 20 of
 * protocol.RecorderState is kind 5 with eight values in hundredths (a float[8]) as payload.
 */
public final class GenericRecord {
    public final int kind;
    public final boolean flag;
    public Object payload;

    public GenericRecord(int kind, boolean flag) {
        this.kind = kind;
        this.flag = flag;
    }
}
