/*
 * Talks to a helper service on a loopback TCP port with CRLF-terminated text commands and turns
 * each reply into a typed result. start() creates the connection key, registers the socket
 * listener and hooks the JSON stream parser to the request handler. Incoming bytes then flow from
 * onReadData into the parser, and each complete JSON message goes to asyncRequestHandler, which
 * matches it to a pending request by id. Each public command builds a ParsedResponse, queues it
 * through sendCmdData with a 1500 ms timeout, and parses the reply's fields into a result or an
 * ErrorException. Pairing state lives in isPairing: startPair sets it, and either a failed start,
 * a background status poll or a 65 second limit clears it.
 */
package com.galbedex.rcsdk.internal.product.ar8030;

import com.galbedex.rcsdk.codec.AsyncRequestHandler;
import com.galbedex.rcsdk.codec.CommandCodec;
import com.galbedex.rcsdk.codec.JsonStreamParser;
import com.galbedex.rcsdk.codec.ParsedResponse;
import com.galbedex.rcsdk.comm.CommListener;
import com.galbedex.rcsdk.commmanager.TCPCommManager;
import com.galbedex.rcsdk.commmanager.TCPKey;
import com.galbedex.rcsdk.common.callback.CompletionCallback;
import com.galbedex.rcsdk.common.callback.CompletionCallbackWith;
import com.galbedex.rcsdk.common.error.ErrorException;
import com.galbedex.rcsdk.common.error.SkyException;
import com.galbedex.rcsdk.common.error.TimeoutException;
import com.galbedex.rcsdk.log.Logger;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class AR8030HelperSocketClient {
    /**
     * Volatile because the polling thread and isPairing() callers read it without holding the
     * instance lock.
     */
    private volatile boolean isPairing = false;
    public final static int BIND_PORT = 50002;
    private static final String CMD_SOCKET_GET_STATUS = "CMD_SOCKET_GET_STATUS";
    private static final String CMD_SOCKET_GET_1V1INFO = "CMD_SOCKET_GET_1V1INFO";
    private static final String CMD_SOCKET_RC_GET_CHANINFO = "CMD_SOCKET_RC_GET_CHANINFO";
    private static final String CMD_SOCKET_RC_AUTO_MCS = "CMD_SOCKET_RC_AUTO_MCS";
    private static final String CMD_SOCKET_SKY_AUTO_MCS = "CMD_SOCKET_SKY_AUTO_MCS";
    private static final String CMD_SOCKET_START_PAIR = "CMD_SOCKET_START_PAIR";
    private static final String CMD_SOCKET_STOP_PAIR = "CMD_SOCKET_STOP_PAIR";
    private static final String CMD_SOCKET_GET_PAIR_STATUS = "CMD_SOCKET_GET_PAIR_STATUS";
    private TCPKey tcpKey = null;
    /**
     * Reassembles complete JSON messages from the raw TCP chunks passed to feed(), since one read
     * may hold part of a message or several messages.
     */
    private final JsonStreamParser jsonDecoder = new JsonStreamParser(1024 * 4);
    /**
     * Keeps the pending requests and offers each decoded message to their conditions to find the
     * matching one.
     */
    private final AsyncRequestHandler<byte []> asyncRequestHandler = new AsyncRequestHandler<>();
    private final CommListener ar8030HelperSocketClientListener = new CommListener() {
        @Override
        public void onConnectFail(SkyException error) {
            Logger.getDefault().logWarn("ar8030HelperSocket connect fail "+error.getMessage());
        }

        @Override
        public void onConnectSuccess() {
            Logger.getDefault().logWarn("ar8030HelperSocket connected");
        }

        @Override
        public void onDisconnect() {
            Logger.getDefault().logWarn("ar8030HelperSocket disconnect");
        }

        @Override
        public void onReadData(byte[] data) {
            // A null read is dropped so the parser is only fed real bytes.
            if (data == null){
                return;
            }
            jsonDecoder.feed(data);
        }
    };
    private Thread getPairStatusThread;

    /**
     * Counts consecutive timeouts and is reset by any matched response. Once it passes
     * MAX_TIMEOUT_COUNT, which happens on the sixth timeout in a row, a reconnect is requested.
     * Reconnecting does not reset the count, so every later timeout also asks for a reconnect
     * until a reply arrives.
     */
    private int timeoutCount = 0;
    private final int MAX_TIMEOUT_COUNT = 5;

    /**
     * Reports true only when the first reply field parses to 1. Any other number gives false, and
     * a missing or non-numeric field gives ErrorException. The polling thread calls it, and
     * because it is synchronized it waits for any public command holding the lock.
     */
    private synchronized void getPairStatus(CompletionCallbackWith<Boolean> callback){
        if (callback == null){
            return;
        }
        sendCmdData(new ParsedResponse(CMD_SOCKET_GET_PAIR_STATUS), new CompletionCallbackWith<ParsedResponse>() {
            @Override
            public void onSuccess(ParsedResponse result) {

                String[] filds = result.getFields();
                try {
                    callback.onSuccess(Integer.parseInt(filds[0]) == 1);
                }catch (Exception e){
                    callback.onFailure(new ErrorException());
                }
            }

            @Override
            public void onFailure(SkyException error) {
                callback.onFailure(error);
            }
        });
    }

    /**
     * Queues a request keyed by the command's id. When the handler runs it, the Runnable encodes
     * and sends the command. Each incoming JSON message is then decoded and accepted only if its
     * id equals this command's id. The handler reports either a response or a timeout after 1500
     * ms. A null callback means nothing is sent at all.
     */
    private void sendCmdData(ParsedResponse sendData, CompletionCallbackWith<ParsedResponse> callBack) {
        if (callBack == null){
            return;
        }
        asyncRequestHandler.enqueue(new AsyncRequestHandler.Request<>(sendData.getId(),new Runnable(){
            @Override
            public void run() {
                byte[] bytes = ParsedResponse.encode(sendData);
                // CRLF is appended as the frame terminator. For example, a 10-byte encoding
                // becomes a 12-byte buffer with '\r' at index 10 and '\n' at index 11.
                byte[] resultBytes = new byte[bytes.length + 2];
                System.arraycopy(bytes,0,resultBytes,0, bytes.length);
                resultBytes[bytes.length] = '\r';
                resultBytes[bytes.length+1] = '\n';
                TCPCommManager.instance.sendPayload(tcpKey,resultBytes);
            }
        },new AsyncRequestHandler.RequestCondition<byte[]>(){
            @Override
            public boolean onHandle(byte[] data) {
                Logger.getDefault().logInfo("处理收到数据:"+new String(data));
                ParsedResponse parsedResponse = ParsedResponse.decode(data);
                // A message with another id returns false, so it stays available for a different
                // pending request.
                return sendData.getId().equals(parsedResponse.getId());
            }
        },1500, new AsyncRequestHandler.RequestCallback<byte[]>() {
            @Override
            public void onResponse(AsyncRequestHandler.Request<byte[]> request, byte[] data) {
                timeoutCount = 0;
                ParsedResponse parsedResponse = ParsedResponse.decode(data);
                callBack.onSuccess(parsedResponse);
            }

            @Override
            public void onResponseTimeout(AsyncRequestHandler.Request<byte[]> request) {
                timeoutCount ++;
                if (timeoutCount > MAX_TIMEOUT_COUNT){
                    TCPCommManager.instance.reconnect(tcpKey);
                }
                callBack.onFailure(new TimeoutException());
            }
        },sendData.toString()));
    }

    /**
     * The reply's second field must hold JSON object text, and the first field is not checked. A
     * missing field or text that is not valid JSON is logged and turned into ErrorException.
     */
    public synchronized void get1V1Info(CompletionCallbackWith<JSONObject> callback){
        if (callback == null){
            return;
        }
        sendCmdData(new ParsedResponse(CMD_SOCKET_GET_1V1INFO), new CompletionCallbackWith<ParsedResponse>() {
            @Override
            public void onSuccess(ParsedResponse result) {

                String[] filds = result.getFields();
                try {
                    Logger.getDefault().logWarn("1v1info ok:"+result);
                    JSONObject jsonObject = new JSONObject(filds[1]);
                    callback.onSuccess(jsonObject);
                }catch (Exception e){
                    Logger.getDefault().logWarn("1v1info err:"+e);
                    callback.onFailure(new ErrorException());
                }
            }

            @Override
            public void onFailure(SkyException error) {
                Logger.getDefault().logWarn("1v1info fail:"+error);
                callback.onFailure(error);
            }
        });
    }

    /**
     * Reply fields: [1] channel count, [2] auto mode, [3] comma-separated frequencies, [4]
     * comma-separated power values. Any missing field or unparsable number reports ErrorException
     * instead of a partial result.
     */
    public synchronized void getChanInfo(boolean isRC,CompletionCallbackWith<AR8030ChanInfo> callback){
        if (callback == null){
            return;
        }
        sendCmdData(new ParsedResponse(CMD_SOCKET_RC_GET_CHANINFO), new CompletionCallbackWith<ParsedResponse>() {
            @Override
            public void onSuccess(ParsedResponse result) {
                String[] filds = result.getFields();
                try {
                    AR8030ChanInfo ar8030ChanInfo = new AR8030ChanInfo();
                    ar8030ChanInfo.setChan_num(Integer.parseInt(filds[1]));
                    ar8030ChanInfo.setAuto_mode(Integer.parseInt(filds[2]));
                    // For example, "2400,2450" becomes {2400L, 2450L}. An empty field gives [""],
                    // which fails Long.parseLong and so reports an error.
                    String[] freqstr = filds[3].split(",");
                    long[] freqs = new long[freqstr.length];
                    for (int index = 0;index < freqstr.length ; index++){
                        freqs[index] = Long.parseLong(freqstr[index]);
                    }
                    String[] powerstr = filds[4].split(",");
                    int[] power = new int[powerstr.length];
                    for (int index = 0;index < powerstr.length ; index++){
                        power[index] = Integer.parseInt(powerstr[index]);
                    }
                    ar8030ChanInfo.setFreq(freqs);
                    ar8030ChanInfo.setPower(power);
                    callback.onSuccess(ar8030ChanInfo);
                }catch (Exception e){
                    callback.onFailure(new ErrorException());
                }
            }

            @Override
            public void onFailure(SkyException error) {
                callback.onFailure(error);
            }
        });
    }

    /**
     * Splits the second reply field on commas into the link status integers, so "1,0,5" gives
     * {1,0,5}. The mac is set from the third entry of that same split. Fewer than three entries,
     * or any non-integer entry, reports ErrorException.
     */
    public synchronized void getStatus(CompletionCallbackWith<AR8030Status> callback){
        if (callback == null){
            return;
        }
        sendCmdData(new ParsedResponse(CMD_SOCKET_GET_STATUS), new CompletionCallbackWith<ParsedResponse>() {
            @Override
            public void onSuccess(ParsedResponse result) {
                String[] filds = result.getFields();
                try {
                    AR8030Status ar8030Status = new AR8030Status();
                    String byteEncodes[] = filds[1].split(",");
                    int[] link_status_state = new int[byteEncodes.length];
                    for (int i = 0; i < byteEncodes.length; i++) {
                        link_status_state[i] = Integer.parseInt(byteEncodes[i]);
                    }
                    ar8030Status.setLink_status_state(link_status_state);
                    ar8030Status.setMac(byteEncodes[2]);
                    callback.onSuccess(ar8030Status);
                }catch (Exception e){
                    callback.onFailure(new ErrorException());
                }
            }

            @Override
            public void onFailure(SkyException error) {
               callback.onFailure(error);
            }
        });
    }

    public boolean isPairing() {
        return isPairing;
    }

    /**
     * Sends the sky or the RC variant of the auto-MCS command with "1"/"0" for the mode and mcs as
     * decimal text. Only a first reply field equal to "1" counts as success, which is reported as
     * onResult(null).
     */
    public synchronized void setAutoMCS(boolean autoMCS,int mcs,boolean isSky,CompletionCallback callback){
        if (callback == null){
            return;
        }
        sendCmdData(isSky ?
                new ParsedResponse(CMD_SOCKET_SKY_AUTO_MCS,autoMCS ? "1" : "0",String.valueOf(mcs)) :
                new ParsedResponse(CMD_SOCKET_RC_AUTO_MCS,autoMCS ? "1" : "0",String.valueOf(mcs)), new CompletionCallbackWith<ParsedResponse>() {
            @Override
            public void onSuccess(ParsedResponse result) {
                String[] filds = result.getFields();
                try {
                    if (filds[0].equals("1")) {
                        callback.onResult(null);
                    }else{
                        callback.onResult(new ErrorException());
                    }
                }catch (Exception e){
                    callback.onResult(new ErrorException());
                }
            }

            @Override
            public void onFailure(SkyException error) {
                callback.onResult(error);
            }
        });
    }

    /**
     * Must run before any command, because tcpKey stays null until here. Replies are only
     * dispatched once the parser listener is set.
     */
    public synchronized void start(){
        tcpKey = TCPCommManager.instance.createKey("127.0.0.1", BIND_PORT, false, false);
        TCPCommManager.instance.addListener(tcpKey,ar8030HelperSocketClientListener);

        jsonDecoder.setListener(new JsonStreamParser.JsonDataListener() {
            @Override
            public void onJsonData(byte[] jsonData, int len) {
                Logger.getDefault().logInfo("收到json数据:"+new String(jsonData));
                asyncRequestHandler.dispatchData(jsonData);
            }
        });
    }

    /**
     * Returns without calling the callback if a pairing is already running, so a caller cannot
     * tell a duplicate request from a pending one. The command carries the channel number, the mac
     * and the literal "30".
     */
    public synchronized void startPair(int chanNum,String mac,CompletionCallback callback){
        if (callback == null){
            return;
        }
        if (isPairing){
            return;
        }
        isPairing = true;
        // Per-attempt flag that lets exactly one of the poll result or the 65 s limit clear
        // isPairing for this attempt.
        AtomicBoolean isStart = new AtomicBoolean(false);
        sendCmdData(new ParsedResponse(CMD_SOCKET_START_PAIR, chanNum + "", mac, "30"), new CompletionCallbackWith<ParsedResponse>() {
            @Override
            public void onSuccess(ParsedResponse result) {
                isStart.set(true);
                try {
                    // Interrupts any earlier poller so only the newest attempt keeps polling.
                    if (getPairStatusThread != null){
                        getPairStatusThread.interrupt();
                    }
                }catch (Exception ignored){}
                long start = System.currentTimeMillis();
                // The poller starts on any reply, even one whose first field is not 1, and polls
                // until isPairing is cleared or 65 s pass.
                getPairStatusThread = new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        // Every 500 ms it fires an asynchronous status query. The result arrives
                        // later, so the isPairing check below sees the effect of earlier polls.
                        // For example, a false status returned by the 1000 ms poll is seen after
                        // the 1500 ms sleep, and the loop then breaks.
                        while (!isInterrupted()) {
                            try {
                                Thread.sleep(500);

                                getPairStatus(new CompletionCallbackWith<Boolean>() {
                                    @Override
                                    public void onSuccess(Boolean result) {
                                        if (!result){
                                            if (isStart.compareAndSet(true,false)){
                                                isPairing = false;
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailure(SkyException error) {

                                    }
                                });

                                if (isPairing){
                                    // The 65000 ms window counts from the start reply. After it
                                    // passes, the flag is cleared and the loop reaches the break
                                    // below.
                                    if (System.currentTimeMillis() - start < 65000){
                                        continue;
                                    }else {
                                        if (isStart.compareAndSet(true,false)){
                                            isPairing = false;
                                        }
                                    }
                                }

                            } catch (InterruptedException e) {
                                break;
                            } catch (Exception e) {
                                // Errors other than interruption skip the break and keep polling.
                                continue;
                            }
                            // Pairing finished or timed out
                            break;
                        }
                    }
                };
                getPairStatusThread.start();

                // The caller's result is reported only after the poller has started, and it
                // depends on the first reply field being 1.
                String[] filds = result.getFields();
                try {
                    if (Integer.parseInt(filds[0]) == 1) {
                        callback.onResult(null);
                    }else{
                        callback.onResult(new ErrorException());
                    }
                }catch (Exception e){
                    callback.onResult(new ErrorException(e));
                }
            }

            @Override
            public void onFailure(SkyException error) {
                // Clears the flag so a later startPair is not ignored after a send failure or
                // timeout.
                isPairing = false;
                callback.onResult(error);
            }
        });
    }

    /**
     * Only detaches the listener. tcpKey and any polling thread are left as they are.
     */
    public synchronized void stop(){
        TCPCommManager.instance.removeListener(tcpKey,ar8030HelperSocketClientListener);
    }

    /**
     * Returns silently when no pairing is active. It does not clear isPairing itself; the poller
     * clears it once the status query reports that pairing has ended.
     */
    public synchronized void stopPair(CompletionCallback callback){
        if (callback == null){
            return;
        }
        if (!isPairing){
            return;
        }
        sendCmdData(new ParsedResponse(CMD_SOCKET_STOP_PAIR), new CompletionCallbackWith<ParsedResponse>() {
            @Override
            public void onSuccess(ParsedResponse result) {
                String[] filds = result.getFields();
                try {
                    if (Integer.parseInt(filds[0]) == 1) {
                        callback.onResult(null);
                    }else{
                        callback.onResult(new ErrorException());
                    }
                }catch (Exception e){
                    callback.onResult(new ErrorException());
                }
            }

            @Override
            public void onFailure(SkyException error) {
                callback.onResult(error);
            }
        });
    }
}
