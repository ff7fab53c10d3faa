/*
 * Separates command frames from a received byte stream and passes every other byte through as
 * plain data. Each sendDataToDecode call walks the input through a state machine: a 15-byte fixed
 * header held in cmdHeader, then a function byte, a length byte, that many data bytes and a final
 * sum byte. Frame bytes gather in cmdBuff and go to onRCCmdData when the sum byte arrives. All
 * other bytes, including header prefixes that later fail to match, go into a fresh array reported
 * once per call through onRCRXData. State and cmdBuff persist across calls, so a frame may be
 * split over several calls.
 */
package com.galbedex.rcsdk.internal;

import android.util.Log;

public class RCCmdDecoder2
{
    /**
     * Each GOT_HEADER_n state means n header bytes have matched, and the next input byte is
     * compared with cmdHeader[n]. GOT_HEADER_14 leads to GOT_FUN once the 15th byte matches.
     */
    public enum RxParseState
    {
        RCCMD_PARSE_STATE_IDLE,
        RCCMD_PARSE_STATE_GOT_HEADER_1,
        RCCMD_PARSE_STATE_GOT_HEADER_2,
        RCCMD_PARSE_STATE_GOT_HEADER_3,
        RCCMD_PARSE_STATE_GOT_HEADER_4,
        RCCMD_PARSE_STATE_GOT_HEADER_5,
        RCCMD_PARSE_STATE_GOT_HEADER_6,
        RCCMD_PARSE_STATE_GOT_HEADER_7,
        RCCMD_PARSE_STATE_GOT_HEADER_8,
        RCCMD_PARSE_STATE_GOT_HEADER_9,
        RCCMD_PARSE_STATE_GOT_HEADER_10,
        RCCMD_PARSE_STATE_GOT_HEADER_11,
        RCCMD_PARSE_STATE_GOT_HEADER_12,
        RCCMD_PARSE_STATE_GOT_HEADER_13,
        RCCMD_PARSE_STATE_GOT_HEADER_14,
        RCCMD_PARSE_STATE_GOT_FUN,
        RCCMD_PARSE_STATE_GOT_LEN,
        RCCMD_PARSE_STATE_GOT_DATA,
        RCCMD_PARSE_STATE_GOT_SUM,
    };

    public RCCmdDecoder2()
    {

    }
    /**
     * Both callbacks run synchronously on the thread calling sendDataToDecode, inside that call.
     */
    public interface DataCallBack
    {
        /**
         * cmdData is the decoder's own cmdBuff, which is reused for the next frame, so a receiver
         * that keeps it must copy the first len bytes. len counts the header, function, length and
         * data bytes; the sum byte sits at index len, just past the reported length.
         */
        void onRCCmdData(final byte[] cmdData, final int len);

        /**
         * Receives the plain data from one call; only the first len bytes are valid, and the rest
         * of the array is unused capacity.
         */
        void onRCRXData(final byte[] cmdData, final int len);
    }
    private static final String TAG ="RCCmdDecoder2" ;
    /**
     * Frame start marker, matched byte by byte in order, one state per byte.
     */
    private  final   byte[] cmdHeader = new byte[] {
            (byte)'f', (byte)'e', (byte)'n', (byte)'g', (byte)'y',
            (byte)'i', (byte)'n', (byte)'g', (byte)'d', (byte)'i',
            (byte)'a', (byte)'n', (byte)'z', (byte)'i', (byte)':'
    };
    private RCCmdDecoder2.RxParseState rccmd_states = RCCmdDecoder2.RxParseState.RCCMD_PARSE_STATE_IDLE;
    /**
     * Holds one frame. The largest frame is 15+1+1+255 bytes plus the sum at index 272, so the
     * 1024 slots are never exceeded.
     */
    private final byte[] cmdBuff = new byte[1024];
    /**
     * Number of bytes now in cmdBuff. It stays nonzero between calls when a header or frame is
     * split across calls.
     */
    private int cmdBuffCount = 0;
    /**
     * Data byte count announced by the length byte, from 0 to 255.
     */
    private int cmdDataLen = 0;
    /**
     * Data bytes of the current frame read so far, compared against cmdDataLen.
     */
    private int cmdDataLenReadCount = 0;
    /**
     * Number of valid bytes in the current call's dataStream.
     */
    private int buffCount=0;

    /**
     * May stay null; frames and plain data are then still parsed, but discarded.
     */
    private RCCmdDecoder2.DataCallBack dataCallBack = null;

    public RCCmdDecoder2.DataCallBack getDataCallBack() {
        return dataCallBack;
    }

    public void setDataCallBack(RCCmdDecoder2.DataCallBack dataCallBack) {
        this.dataCallBack = dataCallBack;
    }

    public void sendDataToDecode(final byte[] data)
    {
        // Reset on every call, because each call reports its own plain-data array.
        buffCount=0;
        // room for a partial header carried over from the previous call
        final byte[] dataStream=new byte[data.length+cmdBuffCount];

        // Each input byte lands in dataStream at most once, and any carried prefix at most once
        // more, so buffCount never exceeds the array size.
        for(int i = 0; i < data.length; ++i) {
            switch (rccmd_states) {
                case RCCMD_PARSE_STATE_IDLE:
                    // IDLE opens a frame only on a byte equal to cmdHeader[0]; every other byte is
                    // plain data.
                    if (data[i]==cmdHeader[0])
                    {
                        cmdBuff[cmdBuffCount++]=data[i];
                        rccmd_states = RCCmdDecoder2.RxParseState.RCCMD_PARSE_STATE_GOT_HEADER_1;
                    }
                    else
                    {
                        dataStream[buffCount++]=data[i];
                    }
                    break;
                case RCCMD_PARSE_STATE_GOT_HEADER_1:

                    if (data[i]==cmdHeader[1])
                    {
                        cmdBuff[cmdBuffCount++]=data[i];
                        rccmd_states = RCCmdDecoder2.RxParseState.RCCMD_PARSE_STATE_GOT_HEADER_2;
                    }
                    else
                    {
                        // On a mismatch the buffered header prefix is handed back as ordinary
                        // data, so nothing is lost; a mismatching byte that can start a header
                        // is retried as a new header start, otherwise it is handed back too.
                        System.arraycopy(cmdBuff,0,dataStream,buffCount,cmdBuffCount);
                        buffCount+=cmdBuffCount;
                        cmdBuffCount = 0;
                        // The flushed prefix here is just the earlier cmdHeader[0] byte. The state
                        // stays GOT_HEADER_1, with the new byte as the whole prefix.
                        if (data[i]==cmdHeader[0])
                        {
                            cmdBuff[cmdBuffCount++]=data[i];
                        }
                        else
                        {
                            dataStream[buffCount++]=data[i];
                            rccmd_states = RCCmdDecoder2.RxParseState.RCCMD_PARSE_STATE_IDLE;
                        }
                    }
                    break;
                case RCCMD_PARSE_STATE_GOT_HEADER_2:

                    if (data[i]==cmdHeader[2])
                    {
                        cmdBuff[cmdBuffCount++]=data[i];
                        rccmd_states = RCCmdDecoder2.RxParseState.RCCMD_PARSE_STATE_GOT_HEADER_3;
                    }
                    else
                    {
                        // From GOT_HEADER_2 onward, the matched prefix and the mismatching byte
                        // are both flushed as plain data in arrival order, and the byte is not
                        // rechecked as a header start. For example, three matched bytes and a
                        // wrong one put four bytes into dataStream.
                        System.arraycopy(cmdBuff,0,dataStream,buffCount,cmdBuffCount);
                        buffCount+=cmdBuffCount;
                        dataStream[buffCount++]=data[i];
                        cmdBuffCount = 0;
                        // Each mismatch writes two error logs; the second turns the whole input
                        // array into a String with the platform default charset.
                        Log.e(TAG,"打断："+rccmd_states);
                        Log.e(TAG,"打断："+data[i]+","+new String(data));
                        rccmd_states = RCCmdDecoder2.RxParseState.RCCMD_PARSE_STATE_IDLE;
                    }
                    break;
                case RCCMD_PARSE_STATE_GOT_HEADER_3:

                    // The same match-or-flush step as the previous state, for cmdHeader[3]; each
                    // state through GOT_HEADER_14 repeats it with the next index.
                    if (data[i]==cmdHeader[3])
                    {
                        cmdBuff[cmdBuffCount++]=data[i];
                        rccmd_states = RCCmdDecoder2.RxParseState.RCCMD_PARSE_STATE_GOT_HEADER_4;
                    }
                    else
                    {
                        System.arraycopy(cmdBuff,0,dataStream,buffCount,cmdBuffCount);
                        buffCount+=cmdBuffCount;
                        dataStream[buffCount++]=data[i];
                        cmdBuffCount = 0;
                        Log.e(TAG,"打断："+rccmd_states);
                        Log.e(TAG,"打断："+data[i]+","+new String(data));
                        rccmd_states = RCCmdDecoder2.RxParseState.RCCMD_PARSE_STATE_IDLE;
                    }
                    break;
                case RCCMD_PARSE_STATE_GOT_HEADER_4:

                    if (data[i]==cmdHeader[4])
                    {
                        cmdBuff[cmdBuffCount++]=data[i];
                        rccmd_states = RCCmdDecoder2.RxParseState.RCCMD_PARSE_STATE_GOT_HEADER_5;
                    }
                    else
                    {
                        System.arraycopy(cmdBuff,0,dataStream,buffCount,cmdBuffCount);
                        buffCount+=cmdBuffCount;
                        dataStream[buffCount++]=data[i];
                        cmdBuffCount = 0;
                        Log.e(TAG,"打断："+rccmd_states);
                        Log.e(TAG,"打断："+data[i]+","+new String(data));
                        rccmd_states = RCCmdDecoder2.RxParseState.RCCMD_PARSE_STATE_IDLE;
                    }
                    break;
                case RCCMD_PARSE_STATE_GOT_HEADER_5:

                    if (data[i]==cmdHeader[5])
                    {
                        cmdBuff[cmdBuffCount++]=data[i];
                        rccmd_states = RCCmdDecoder2.RxParseState.RCCMD_PARSE_STATE_GOT_HEADER_6;
                    }
                    else
                    {
                        System.arraycopy(cmdBuff,0,dataStream,buffCount,cmdBuffCount);
                        buffCount+=cmdBuffCount;
                        dataStream[buffCount++]=data[i];
                        cmdBuffCount = 0;
                        Log.e(TAG,"打断："+rccmd_states);
                        Log.e(TAG,"打断："+data[i]+","+new String(data));
                        rccmd_states = RCCmdDecoder2.RxParseState.RCCMD_PARSE_STATE_IDLE;
                    }
                    break;
                case RCCMD_PARSE_STATE_GOT_HEADER_6:

                    if (data[i]==cmdHeader[6])
                    {
                        cmdBuff[cmdBuffCount++]=data[i];
                        rccmd_states = RCCmdDecoder2.RxParseState.RCCMD_PARSE_STATE_GOT_HEADER_7;
                    }
                    else
                    {
                        System.arraycopy(cmdBuff,0,dataStream,buffCount,cmdBuffCount);
                        buffCount+=cmdBuffCount;
                        dataStream[buffCount++]=data[i];
                        cmdBuffCount = 0;
                        Log.e(TAG,"打断："+rccmd_states);
                        Log.e(TAG,"打断："+data[i]+","+new String(data));
                        rccmd_states = RCCmdDecoder2.RxParseState.RCCMD_PARSE_STATE_IDLE;
                    }
                    break;
                case RCCMD_PARSE_STATE_GOT_HEADER_7:

                    if (data[i]==cmdHeader[7])
                    {
                        cmdBuff[cmdBuffCount++]=data[i];
                        rccmd_states = RCCmdDecoder2.RxParseState.RCCMD_PARSE_STATE_GOT_HEADER_8;
                    }
                    else
                    {
                        System.arraycopy(cmdBuff,0,dataStream,buffCount,cmdBuffCount);
                        buffCount+=cmdBuffCount;
                        dataStream[buffCount++]=data[i];
                        cmdBuffCount = 0;
                        Log.e(TAG,"打断："+rccmd_states);
                        Log.e(TAG,"打断："+data[i]+","+new String(data));
                        rccmd_states = RCCmdDecoder2.RxParseState.RCCMD_PARSE_STATE_IDLE;
                    }
                    break;
                case RCCMD_PARSE_STATE_GOT_HEADER_8:

                    if (data[i]==cmdHeader[8])
                    {
                        cmdBuff[cmdBuffCount++]=data[i];
                        rccmd_states = RCCmdDecoder2.RxParseState.RCCMD_PARSE_STATE_GOT_HEADER_9;
                    }
                    else
                    {
                        System.arraycopy(cmdBuff,0,dataStream,buffCount,cmdBuffCount);
                        buffCount+=cmdBuffCount;
                        dataStream[buffCount++]=data[i];
                        cmdBuffCount = 0;
                        Log.e(TAG,"打断："+rccmd_states);
                        Log.e(TAG,"打断："+data[i]+","+new String(data));
                        rccmd_states = RCCmdDecoder2.RxParseState.RCCMD_PARSE_STATE_IDLE;
                    }
                    break;
                case RCCMD_PARSE_STATE_GOT_HEADER_9:

                    if (data[i]==cmdHeader[9])
                    {
                        cmdBuff[cmdBuffCount++]=data[i];
                        rccmd_states = RCCmdDecoder2.RxParseState.RCCMD_PARSE_STATE_GOT_HEADER_10;
                    }
                    else
                    {
                        System.arraycopy(cmdBuff,0,dataStream,buffCount,cmdBuffCount);
                        buffCount+=cmdBuffCount;
                        dataStream[buffCount++]=data[i];
                        cmdBuffCount = 0;
                        Log.e(TAG,"打断："+rccmd_states);
                        Log.e(TAG,"打断："+data[i]+","+new String(data));
                        rccmd_states = RCCmdDecoder2.RxParseState.RCCMD_PARSE_STATE_IDLE;
                    }
                    break;
                case RCCMD_PARSE_STATE_GOT_HEADER_10:

                    if (data[i]==cmdHeader[10])
                    {
                        cmdBuff[cmdBuffCount++]=data[i];
                        rccmd_states = RCCmdDecoder2.RxParseState.RCCMD_PARSE_STATE_GOT_HEADER_11;
                    }
                    else
                    {
                        System.arraycopy(cmdBuff,0,dataStream,buffCount,cmdBuffCount);
                        buffCount+=cmdBuffCount;
                        dataStream[buffCount++]=data[i];
                        cmdBuffCount = 0;
                        Log.e(TAG,"打断："+rccmd_states);
                        Log.e(TAG,"打断："+data[i]+","+new String(data));
                        rccmd_states = RCCmdDecoder2.RxParseState.RCCMD_PARSE_STATE_IDLE;
                    }
                    break;
                case RCCMD_PARSE_STATE_GOT_HEADER_11:

                    if (data[i]==cmdHeader[11])
                    {
                        cmdBuff[cmdBuffCount++]=data[i];
                        rccmd_states = RCCmdDecoder2.RxParseState.RCCMD_PARSE_STATE_GOT_HEADER_12;
                    }
                    else
                    {
                        System.arraycopy(cmdBuff,0,dataStream,buffCount,cmdBuffCount);
                        buffCount+=cmdBuffCount;
                        dataStream[buffCount++]=data[i];
                        cmdBuffCount = 0;
                        Log.e(TAG,"打断："+rccmd_states);
                        Log.e(TAG,"打断："+data[i]+","+new String(data));
                        rccmd_states = RCCmdDecoder2.RxParseState.RCCMD_PARSE_STATE_IDLE;
                    }
                    break;
                case RCCMD_PARSE_STATE_GOT_HEADER_12:

                    if (data[i]==cmdHeader[12])
                    {
                        cmdBuff[cmdBuffCount++]=data[i];
                        rccmd_states = RCCmdDecoder2.RxParseState.RCCMD_PARSE_STATE_GOT_HEADER_13;
                    }
                    else
                    {
                        System.arraycopy(cmdBuff,0,dataStream,buffCount,cmdBuffCount);
                        buffCount+=cmdBuffCount;
                        dataStream[buffCount++]=data[i];
                        cmdBuffCount = 0;
                        Log.e(TAG,"打断："+rccmd_states);
                        Log.e(TAG,"打断："+data[i]+","+new String(data));
                        rccmd_states = RCCmdDecoder2.RxParseState.RCCMD_PARSE_STATE_IDLE;
                    }
                    break;
                case RCCMD_PARSE_STATE_GOT_HEADER_13:

                    if (data[i]==cmdHeader[13])
                    {
                        cmdBuff[cmdBuffCount++]=data[i];
                        rccmd_states = RCCmdDecoder2.RxParseState.RCCMD_PARSE_STATE_GOT_HEADER_14;
                    }
                    else
                    {
                        System.arraycopy(cmdBuff,0,dataStream,buffCount,cmdBuffCount);
                        buffCount+=cmdBuffCount;
                        dataStream[buffCount++]=data[i];
                        cmdBuffCount = 0;
                        Log.e(TAG,"打断："+rccmd_states);
                        Log.e(TAG,"打断："+data[i]+","+new String(data));
                        rccmd_states = RCCmdDecoder2.RxParseState.RCCMD_PARSE_STATE_IDLE;
                    }
                    break;
                case RCCMD_PARSE_STATE_GOT_HEADER_14:

                    // The 15th header byte. On a match, cmdBuffCount is 15 and the whole header is
                    // in cmdBuff.
                    if (data[i]==cmdHeader[14])
                    {
                        cmdBuff[cmdBuffCount++]=data[i];
                        rccmd_states = RCCmdDecoder2.RxParseState.RCCMD_PARSE_STATE_GOT_FUN;
                    }
                    else
                    {
                        System.arraycopy(cmdBuff,0,dataStream,buffCount,cmdBuffCount);
                        buffCount+=cmdBuffCount;
                        dataStream[buffCount++]=data[i];
                        cmdBuffCount = 0;
                        Log.e(TAG,"打断："+rccmd_states);
                        Log.e(TAG,"打断："+data[i]+","+new String(data));
                        rccmd_states = RCCmdDecoder2.RxParseState.RCCMD_PARSE_STATE_IDLE;
                    }
                    break;
                case RCCMD_PARSE_STATE_GOT_FUN:
                    // The function byte is stored as cmdBuff[15] without any check on its value.
                    cmdBuff[cmdBuffCount++]=data[i];
                    rccmd_states = RCCmdDecoder2.RxParseState.RCCMD_PARSE_STATE_GOT_LEN;
                    break;
                case RCCMD_PARSE_STATE_GOT_LEN:
                    cmdBuff[cmdBuffCount++]=data[i];
                    // Masking makes the length unsigned, so a byte 0xC8 means 200 data bytes, not
                    // -56.
                    cmdDataLen = data[i]&0xFF;
                    cmdDataLenReadCount = 0;

                    // A zero length goes straight to the sum byte, giving a reported frame length
                    // of 17.
                    if(cmdDataLen > 0)
                    {
                        rccmd_states = RCCmdDecoder2.RxParseState.RCCMD_PARSE_STATE_GOT_DATA;
                    }else
                    {
                        rccmd_states = RCCmdDecoder2.RxParseState.RCCMD_PARSE_STATE_GOT_SUM;
                    }
                    break;
                case RCCMD_PARSE_STATE_GOT_DATA:
                    cmdBuff[cmdBuffCount++]=data[i];
                    // The pre-increment counts this byte before comparing; with cmdDataLen 3, the
                    // third data byte moves the state to GOT_SUM.
                    if(++cmdDataLenReadCount == cmdDataLen)   //read completed
                    {
                        rccmd_states = RCCmdDecoder2.RxParseState.RCCMD_PARSE_STATE_GOT_SUM;
                    }
                    break;
                case RCCMD_PARSE_STATE_GOT_SUM:

                    // The sum byte is stored, but cmdBuffCount is not advanced and the byte is not
                    // compared with anything here. With 3 data bytes, the callback gets len 20 and
                    // the sum is at cmdBuff[20].
                    cmdBuff[cmdBuffCount]=data[i];  //sum

                    if(null != dataCallBack)
                    {
                        dataCallBack.onRCCmdData(cmdBuff,cmdBuffCount);
                    }
                    // Clearing the count lets the next frame overwrite cmdBuff from index 0, so
                    // the array passed to the callback is valid only during that call.
                    cmdBuffCount = 0;
                    rccmd_states = RCCmdDecoder2.RxParseState.RCCMD_PARSE_STATE_IDLE;
                    break;
                default:
                    break;
            }
        }
        // Called once per call, even when buffCount is 0, for example when the whole input
        // belonged to a frame. A header prefix still pending at the end of the input is left out
        // here; it is reported with a later call if it fails to match.
        if(null != dataCallBack)
        {
            dataCallBack.onRCRXData(dataStream,buffCount);
        }
    }

}
