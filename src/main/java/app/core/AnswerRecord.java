/*
 * Mutable reply record with a long message id, command, extra value, two parameters and text.
 */
package app.core;

/**
 * 应答数据
 */
public final class AnswerRecord {
    public long msgid;
    public int cmd;
    public int extra;
    public int param1;
    public int param2;
    public String text;
}
