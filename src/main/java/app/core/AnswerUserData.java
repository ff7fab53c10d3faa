/*
 * Mutable reply record of message id, command and two parameters, printed field by field for logs.
 */
package app.core;

import java.util.Locale;

/**
 * 应答用户数据
 */
public final class AnswerUserData {
    public int msgid;
    public int cmd;
    public int param1;
    public int param2;

    @Override
    public String toString() {
        return String.format(Locale.US, "AnswerUserData{msgid=%d, cmd=%d, param1=%d, param2=%d}",
                msgid, cmd, param1, param2);
    }
}
