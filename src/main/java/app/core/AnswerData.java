/*
 * Immutable reply record of a message id, a command and two integer parameters, all set once in
 * the constructor.
 */
package app.core;

import java.util.Locale;

/**
 * 应答数据
 */
public final class AnswerData {
    public final int msgid;
    public final int cmd;
    public final int param1;
    public final int param2;

    public AnswerData(int msgid, int cmd, int param1, int param2) {
        this.msgid = msgid;
        this.cmd = cmd;
        this.param1 = param1;
        this.param2 = param2;
    }

    @Override
    public String toString() {
        // Locale.US keeps the printed text the same whatever the device locale is.
        return String.format(Locale.US, "AnswerData{msgid=%d, cmd=%d, param1=%d, param2=%d}",
                msgid, cmd, param1, param2);
    }
}
