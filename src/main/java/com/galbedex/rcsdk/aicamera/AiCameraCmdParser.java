/*
 * Reassembles camera command frames from a byte stream, one byte per feed call, using a state
 * machine whose fields hold the partial frame between calls. Each byte advances through the
 * header, length, sequence, command, payload and CRC states. When the CRC-16 recomputed with
 * IpValidator over the rebuilt header and payload matches the received one, feed returns a new
 * AiCameraCmd; otherwise it returns null. The state belongs to one stream, so one parser must
 * serve one byte stream, and bytes must arrive in order.
 */
package com.galbedex.rcsdk.aicamera;

import android.util.Log;

import com.galbedex.rcsdk.codec.ByteUtils;
import com.galbedex.rcsdk.codec.IpValidator;

public  class  AiCameraCmdParser
{
    public  enum  ParseState
    {
        SKY_PARSE_STATE_UNINIT,
        SKY_PARSE_STATE_IDLE,
        SKY_PARSE_STATE_GOT_HEADER,
        SKY_PARSE_STATE_GOT_LENGTH1,
        SKY_PARSE_STATE_GOT_LENGTH2,
        SKY_PARSE_STATE_GOT_SEQ1,
        SKY_PARSE_STATE_GOT_SEQ2,
        SKY_PARSE_STATE_GOT_CMD,
        SKY_PARSE_STATE_GOT_PAYLOAD,
        SKY_PARSE_STATE_GOT_CRC1,
        SKY_PARSE_STATE_GOT_CRC2,
        SKY_PARSE_STATE_GOT_END
    }
    public  static  final   boolean DEBUG=false;
    public  static  final  String TAG="GalbedexAiCameraCmdParser";
    public  static  final  int HEADER1=0xaa;
    public  static  final  int HEADER2=0xa5;
    public  static  final  int TAIL_BYTE=0xcd;
    /**
     * UNINIT is handled exactly like IDLE; reset moves to IDLE, and nothing returns to UNINIT.
     */
    public  ParseState state=ParseState.SKY_PARSE_STATE_UNINIT;
    public  byte[]  payloadBuf;
    public  int payloadIndex=0;

    public int lenHigh=0;
    public  int lenLow=0;
    public  int len=0;

    public  int seqHigh=0;
    public  int seqLow=0;
    public  int seq=0;

    public  int cmd=0;

    public  int crcLow=0;
    public  int crcHigh=0;

    public final void log(String msg)
    {
        // DEBUG is a compile-time false constant, so every log call does nothing unless that
        // constant is changed.
        if (DEBUG)
            Log.e(TAG,msg);
    }
    /**
     * Clears the counters and moves to IDLE. payloadBuf is left as is and is replaced when the
     * next command byte arrives.
     */
    public final void reset() {
        state=ParseState.SKY_PARSE_STATE_IDLE;
        lenHigh = 0;
        lenLow = 0;
        len = 0;

        seqHigh = 0;
        seqLow = 0;
        seq = 0;

        cmd = 0;

        crcLow = 0;
        crcHigh = 0;
        payloadIndex=0;
    }

    public  AiCameraCmd feed(int cmd)
    {
        // Callers may pass a signed byte; masking maps, for example, -86 to 0xAA so that
        // comparisons with the header constants work.
        cmd&=0xFF;
        switch (state)
        {
            case SKY_PARSE_STATE_UNINIT:
            case SKY_PARSE_STATE_IDLE:
            {
                if (cmd==HEADER1)
                {
                    state = ParseState.SKY_PARSE_STATE_GOT_HEADER;
                }
                break;
            }
            case SKY_PARSE_STATE_GOT_HEADER:
            {
                if (cmd == HEADER2)
                {
                    state=ParseState.SKY_PARSE_STATE_GOT_LENGTH1;
                }
                else {
                    // A byte that breaks the header pair is dropped rather than rechecked, so in
                    // AA AA A5 the second AA does not start a new frame.
                    reset();
                    log("打断 SKY_PARSE_STATE_GOT_HEADER");
                }
                break;
            }
            case SKY_PARSE_STATE_GOT_LENGTH1:
            {
                state=ParseState.SKY_PARSE_STATE_GOT_LENGTH2;
                lenLow=cmd;
                break;
            }
            case SKY_PARSE_STATE_GOT_LENGTH2:
            {
                state=ParseState.SKY_PARSE_STATE_GOT_SEQ1;
                lenHigh=cmd;
               // Length is little-endian: bytes 0x10 then 0x02 give 0x0210 = 528. Any value up to
               // 65535 is accepted and becomes the size of payloadBuf.
               len=(lenHigh<<8)|(lenLow);
                break;
            }
            case SKY_PARSE_STATE_GOT_SEQ1:
            {
                state=ParseState.SKY_PARSE_STATE_GOT_SEQ2;
                seqLow=cmd;
                break;
            }
            case SKY_PARSE_STATE_GOT_SEQ2:
            {
                state=ParseState.SKY_PARSE_STATE_GOT_CMD;
                seqHigh=cmd;
                seq=(seqHigh<<8)|seqLow;
                break;
            }
            case SKY_PARSE_STATE_GOT_CMD:
            {
                this.cmd=cmd;
                payloadBuf=new byte[len];
                payloadIndex=0;
                // A zero length skips the payload state and goes straight to the CRC bytes.
                if (len>0)
                {
                    state=ParseState.SKY_PARSE_STATE_GOT_PAYLOAD;
                }
                else {
                    state=ParseState.SKY_PARSE_STATE_GOT_CRC1;
                }
                break;
            }
            case SKY_PARSE_STATE_GOT_PAYLOAD:
            {
                payloadBuf[payloadIndex++]=(byte)cmd;
                if (payloadIndex>=len)
                {
                    state=ParseState.SKY_PARSE_STATE_GOT_CRC1;
                }
                break;
            }
            case SKY_PARSE_STATE_GOT_CRC1:
            {
                state=ParseState.SKY_PARSE_STATE_GOT_CRC2;
                crcLow=cmd;
                break;
            }
            case SKY_PARSE_STATE_GOT_CRC2:
            {
                crcHigh=cmd;
                int crc=(crcHigh<<8)|crcLow;
                crc&=0xFFFF;

                // The header is rebuilt from the stored raw bytes, so the checksum covers the same
                // 7+len bytes that AiCameraCmd.toBytes covers.
                byte[] dataCheck=new byte[7+len];
                dataCheck[0]=(byte)HEADER1;
                dataCheck[1]=(byte)HEADER2;
                dataCheck[2]=(byte)lenLow;
                dataCheck[3]=(byte)lenHigh;
                dataCheck[4]=(byte)seqLow;
                dataCheck[5]=(byte)seqHigh;
                dataCheck[6]=(byte)this.cmd;
                System.arraycopy(payloadBuf,0,dataCheck,7,len);
                log("长度 "+len+" ,seq "+seq+" ,cmd "+this.cmd+" ,"+dataCheck.length);
                log(ByteUtils.HexFormatter.format(dataCheck));

                int crcCheck=(int)IpValidator.crc16(dataCheck);
                crcCheck&=0xFFFF;
                if (crcCheck==crc)
                {
                    state=ParseState.SKY_PARSE_STATE_GOT_END;
                    byte[] data=new byte[len];
                    System.arraycopy(payloadBuf,0,data,0,len);
                    // The returned payload is a copy, separate from payloadBuf. The tail byte has
                    // not been read at this point.
                    return new AiCameraCmd(seq,len,this.cmd,data);
                }
                else {
                    log("打断 SKY_PARSE_STATE_GOT_CRC2 "+crcCheck+","+crc);
                    reset();
                }
                break;
            }
            case SKY_PARSE_STATE_GOT_END:
            {
                // Whatever byte follows the CRC is consumed here without being checked, normally
                // the 0xCD tail. A header byte arriving in this slot is therefore not taken as a
                // frame start.
                state=ParseState.SKY_PARSE_STATE_IDLE;
                reset();
                break;
            }
            default:
                break;
        }
        return null;
    }
}
