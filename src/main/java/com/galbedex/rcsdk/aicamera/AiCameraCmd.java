/*
 * Builds the outgoing byte frame for one camera command from a sequence number, a length, a
 * one-byte control id and a payload. toBytes lays out a 7-byte header block followed by the
 * payload, computes a CRC-16 over that whole block with IpValidator, and then appends the checksum
 * and a tail byte. AiCameraCmdParser in the same package reads this same layout back.
 */
package com.galbedex.rcsdk.aicamera;

import com.galbedex.rcsdk.codec.IpValidator;

public  class AiCameraCmd
        {
            public  static  final  int HEADER1=0xaa;
            public  static  final  int HEADER2=0xa5;
            public  static  final  int TAIL_BYTE=0xcd;
            public int seq;
            public int len;
            public int controlId;
            /**
             * Only the first len bytes are sent, so this array must hold at least len bytes or
             * toBytes throws from arraycopy.
             */
            public byte[] payload;
            public  AiCameraCmd(int seq, int len, int controlId, byte[] payload)
            {
                this.seq=seq;
                this.len=len;
                this.controlId=controlId;
                this.payload=payload;
            }
            public  int getControlId()
            {return controlId;}
            public  byte[] getPayload()
            {return payload;}
            public  int getLen()
            {return len;}
            public  int getSeq()
            { return seq;}
            // frame: header(2) len(2) seq(2) cmd(1) payload crc(2) tail(1)
            public  byte[] toBytes()
            {
                // Multi-byte fields are little-endian and truncated: len and seq keep only their
                // low 16 bits and controlId only its low 8. For example, len 0x0103 is written as
                // 03 01.
                byte[] data=new byte[7+len];
                data[0]=(byte)HEADER1;
                data[1]=(byte)HEADER2;
                data[2]=(byte)(len&0xFF);
                data[3]=(byte)((len>>8)&0xFF);
                data[4]=(byte)(seq&0xFF);
                data[5]=(byte)((seq>>8)&0xFF);
                data[6]=(byte)(controlId&0xFF);
                System.arraycopy(payload,0,data,7,len);
                int crc=(int) IpValidator.crc16(data);

                // The final size is 10+len; for len 3 the CRC sits at indexes 10 and 11 and the
                // tail at 12. The CRC covers the header bytes as well as the payload.
                byte[] ret=new byte[7+len+3];
                //1header+payload
                System.arraycopy(data,0,ret,0,data.length);
                //2crc1
                ret[7+len]=(byte)(crc&0xFF);
                //3crc2
                ret[7+len+1]=(byte)((crc>>8)&0xFF);
                //4tail
                ret[7+len+2]=(byte)TAIL_BYTE;
                return  ret;
            }
            @Override
            public  String toString()
            {
                StringBuilder ret=new StringBuilder();
                ret.append("GalbedexAiCameraCmd{");
                ret.append("seq=");
                ret.append(seq);
                ret.append(", len=");
                ret.append(len);
                ret.append(", controlID=");
                ret.append(controlId);
                ret.append('}');
                return ret.toString();
            }
        };
