/*
 * Drives a timed pairing exchange over the remote-control link by sending AT text commands and
 * reading text replies. startMatching sends the enable command and schedules a task that, after
 * WAIT_DELAY_MS, sends the disable command, enters the awaiting-connect state and schedules a
 * TIMEOUT_MS timeout. onReceive splits incoming bytes into CRLF-separated lines and, while a
 * pairing is active, hands each one to parseLine. A ^DIPAN or ^DIPANI reply with 1 in its second
 * field reports success through the LinkHandler. The shared state field decides both whether
 * replies are parsed and whether the timeout reports an error.
 */
package com.galbedex.rcsdk.link2;

import android.text.TextUtils;

import com.galbedex.rcsdk.codec.DeviceManager;
import com.galbedex.rcsdk.codec.TimerScheduler;
import com.galbedex.rcsdk.common.error.SkyException;
import com.galbedex.rcsdk.connection.DeviceConnection;
import com.galbedex.rcsdk.log.Logger;

import java.util.TimerTask;

public class FrequencyMatcher {
    /**
     * active sends incoming lines to parseLine instead of the other-line path. awaitingConnect
     * means the pairing can still succeed or time out. NONE and SUCCESS clear both flags.
     */
    public enum MatchState {
        NONE(false, false),
        SUCCESS(false, false),
        H20P_START(true, false),
        H20P_WAIT_CONNECT(true, true);

        public final boolean active;
        public final boolean awaitingConnect;

        MatchState(boolean active, boolean awaitingConnect) {
            this.active = active;
            this.awaitingConnect = awaitingConnect;
        }
    }

    public static final long WAIT_DELAY_MS = 15000L;//开始对频后延迟一会再发送关闭对频指令
    public static final long TIMEOUT_MS = 45000L;  //关闭对频后等待连接的超时

    public MatchState state = MatchState.NONE;

    public TimerTask timeoutTask;
    public TimerTask startTimer;
    public final LinkHandler callback;


    //对频
    public FrequencyMatcher(LinkHandler taskCallback) {
        this.callback = taskCallback;
    }

    //开始对频
    public void startMatching() {
        // From here, replies go to parseLine, but parseLine drops them until the delayed task
        // switches to H20P_WAIT_CONNECT.
        state = MatchState.H20P_START;
        sendBytes("AT^MATCH_KEY=1\r\n".getBytes());

        // Cancelling a pending start task lets a repeated call restart the delay rather than queue
        // a second disable command.
        if (startTimer != null) {
            startTimer.cancel();
            startTimer = null;
        }
        //发送关闭对频
        final TimerTask newTask = new TimerTask() {
            @Override
            public void run() {
                state = MatchState.H20P_WAIT_CONNECT;
                sendBytes("AT^MATCH_KEY=0\r\n".getBytes());
                if (timeoutTask != null) {
                    timeoutTask.cancel();
                    timeoutTask = null;
                }
                final TimerTask newTask2 = new TimerTask() {
                    @Override
                    public void run() {
                        // The error fires only if no success reply arrived in the window. For
                        // example, the disable command is sent at 15 s and the error is reported
                        // at 60 s after startMatching.
                        if (state.awaitingConnect) {
                            Logger.getDefault().logWarn("H20对频超时");
                            state = MatchState.NONE;
                            callback.notifyError(new SkyException(0, "ERROR"));
                        }
                    }
                };
                timeoutTask = newTask2;
                TimerScheduler.getInstance().schedule(newTask2, TIMEOUT_MS);

            }
        };

        startTimer = newTask;
        TimerScheduler.getInstance().schedule(newTask, WAIT_DELAY_MS);
    }

    public final void sendBytes(byte[] data) {
        DeviceConnection conn = DeviceManager.Companion.getConnection();
        // With no connection the command is dropped without notice, yet the state and timers still
        // advance.
        if (conn != null) {
            Logger.getDefault().logWarn("对频: send ".concat(new String(data)));
            conn.onData(LinkType.AIRLINK_RC, data);
        }
    }

    //收到数据, 在这里做遥点的对频
    public void onReceive(LinkType linkType, byte[] data, int size) {
        // Only the first size bytes are decoded, so a larger reused buffer adds no stale bytes. A
        // size beyond data.length throws.
        byte[] realData = new byte[size];
        System.arraycopy(data, 0, realData, 0, size);
        String dataStr = new String(realData);
        String[] strings = dataStr.split("\r\n");
        if (!state.active) {
            for (String s : strings) {
                // Outside a pairing, blank lines and "OK" acknowledgements are skipped.
                if (TextUtils.isEmpty(s) || "OK".equals(s)) {
                    continue;
                }
                // A marker line stops handling of every remaining line in this chunk.
                if (s.contains("beginning of system")) {
                    break;
                }
                if (s.endsWith("NONE")) {
                    break;
                }
                try {
                    onOtherLine(s);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return;
        }
        for (String string : strings) {
            // The whole decoded chunk is logged once per line, not just the current line.
            Logger.getDefault().logWarn("对频:" + linkType + "," + dataStr);
            parseLine(string);
        }
    }

    //其他数据处理
    public final void onOtherLine(String line) {

    }

    //解析协议
    public final void parseLine(String line) {
        if (TextUtils.isEmpty(line)) {
            return;
        }
        //提前退出
        if (!state.awaitingConnect) {
            return;
        }
        //处理协议
        if (line.contains("^DIPAN:")) {
            // Example: "^DIPAN: 0,1" becomes "0,1", sp[1] is 1, and the pairing succeeds. A
            // missing second field or a non-number is caught and logged.
            String content = line.replace(" ", "").replace("^DIPAN:", "");
            content = content.replace("^dipan:", "");
            try {
                final String[] sp = content.split(",");
                final int mRcKey = Integer.parseInt(sp[1]);

                if (mRcKey == 1) {
                    //对频成功
                    state = MatchState.SUCCESS;
                    Logger.getDefault().logWarn("H20对频成功");
                    if (timeoutTask != null) {
                        timeoutTask.cancel();
                        timeoutTask = null;
                    }
                    callback.notifySuccess();
                }
            } catch (Exception e) {
                Logger.getDefault().logWarn("^DIPAN: 协议解析出错:" + e);
            }
        } else if (line.contains("^DIPANI:")) {
            String content = line.replace(" ", "").replace("^DIPANI:", "");
            try {
                final String[] sp = content.split(",");
                final int mRcKey = Integer.parseInt(sp[1]);

                if (mRcKey == 1) {
                    //对频成功
                    state = MatchState.SUCCESS;
                    Logger.getDefault().logWarn("H20对频成功");
                    if (timeoutTask != null) {
                        timeoutTask.cancel();
                        timeoutTask = null;
                    }
                    callback.notifySuccess();
                }
            } catch (Exception e) {
                Logger.getDefault().logWarn("^DIPANI: 协议解析出错:" + e);
            }
        }
    }
}
