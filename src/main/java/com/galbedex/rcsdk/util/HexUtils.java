/*
 * Converts between bytes and uppercase hexadecimal text in two formats. One is a single line of
 * space-separated pairs, which fromHexString parses back into bytes. The other is a multi-line
 * dump with a column of printable characters. Int, short and byte values are first split by
 * toBytes into big-endian arrays and then formatted as spaced pairs.
 */
package com.galbedex.rcsdk.util;

import java.security.InvalidParameterException;

public class HexUtils {
    public static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    public static String hexDump(byte[] data) {
        return hexDump(data, 0, data.length);
    }

    // Eight hex bytes per line, each full line followed by its printable characters.
    public static String hexDump(byte[] data, int offset, int count) {
        // Each byte adds two hex digits and a space and is copied into raw. Once eight bytes are
        // buffered, their character column is written before the next byte, so a full line is
        // flushed only when a ninth byte arrives.
        int sbPos = 0;

        StringBuilder buff = new StringBuilder();
        byte[] raw = new byte[8];
        int k = offset;
        int nPos = 0;

        while (k < offset + count) {
            if (nPos == 8) {
                for (int i = 0; i < 8; i++) {
                    byte b = raw[i];
                    // Bytes 33 to 125 print as themselves. Space, control bytes, '~', DEL and any
                    // byte of 0x80 or above (negative as a signed byte) print as '.'.
                    if (b > 32 && b < 126) {
                        buff.append(new String(raw, i, 1));
                    } else {
                        buff.append(".");
                    }
                }
                buff.append("\n");
                nPos = 0;
            }

            byte c = data[k];
            buff.append(HEX_DIGITS[(c >>> 4) & 0xF]);
            buff.append(HEX_DIGITS[c & 0xF]);
            buff.append(" ");
            raw[nPos] = c;
            nPos++;
            k++;
        }

        // Pads the last partial line to eight hex columns so its characters line up. With exactly
        // 16 bytes, nPos ends at 8, no padding is added, and the second line's characters are
        // written below with no trailing newline. With count 0, the result is 24 spaces.
        for (int i = 0; i < (8 - nPos); i++) {
            buff.append("   ");
        }

        while (sbPos < nPos) {
            byte b = raw[sbPos];
            if (b > 32 && b < 126) {
                buff.append(new String(raw, sbPos, 1));
            } else {
                buff.append(".");
            }
            sbPos++;
        }
        return buff.toString();
    }


    public static String toHexString(byte[] data) {
        return toHexString(data, 0, data.length);
    }

    // Space-separated hex pairs, e.g. "0A 1B".
    public static String toHexString(byte[] data, int offset, int count) {
        // Each byte takes three chars except the last, which has no separator after it. For
        // example, count 2 gives 5 chars, as in "0A 1B", and count 0 gives an empty string.
        int dstLen = 0;
        if (count > 0) {
            dstLen = (count * 3) - 1;
        }
        char[] out = new char[dstLen];
        int dst = 0;
        int src = offset;
        while (src < offset + count) {
            // The separator goes before every byte but the first, which keeps the write position
            // within dstLen.
            if (src > offset) {
                out[dst++] = ' ';
            }
            byte b = data[src];
            // The byte is widened to a signed int before the shift, so the mask is needed. For
            // 0xAB (-85), the shift and mask give 10 ('A'), and b & 0xF gives 11 ('B').
            out[dst++] = HEX_DIGITS[(b >>> 4) & 0xF];
            out[dst++] = HEX_DIGITS[b & 0xF];
            src++;
        }
        return new String(out);
    }

    public static String toHexString(int v) {
        return toHexString(toBytes(v));
    }


    public static String toHexString(short v) {
        return toHexString(toBytes(v));
    }


    public static String toHexString(byte v) {
        return toHexString(toBytes(v));
    }


    /**
     * Accepts upper- and lowercase digits, so 'c' and 'C' both give 12, even though this class
     * only writes uppercase. Any other char throws InvalidParameterException.
     */
    public static int hexValue(char c) {
        if (c >= '0' && c <= '9') {
            return c - '0';
        }
        if (c >= 'A' && c <= 'F') {
            return (c - 'A') + 10;
        }
        if (c >= 'a' && c <= 'f') {
            return (c - 'a') + 10;
        }
        throw new InvalidParameterException("Invalid hex char '" + c + "'");
    }


    // Parses space-separated hex pairs as produced by toHexString.
    public static byte[] fromHexString(String hex) {
        // (length + 1) / 3 counts the pairs in the spaced format, so "0A 1B" has 5 chars and gives
        // 2 bytes. The char at i + 2 is never read, so any separator character is accepted.
        byte[] buff = new byte[((hex.length() + 1) / 3)];
        for (int i = 0; i < hex.length(); i += 3) {
            buff[i / 3] = (byte) ((hexValue(hex.charAt(i)) << 4) | hexValue(hex.charAt(i + 1)));
        }
        return buff;
    }


    public static byte[] toBytes(int value) {
        // Big-endian: 0x12345678 becomes {0x12, 0x34, 0x56, 0x78}, so toHexString(int) yields "12
        // 34 56 78".
        return new byte[]{(byte) ((value >> 24) & 255), (byte) ((value >> 16) & 255), (byte) ((value >> 8) & 255), (byte) (value & 255)};
    }


    public static byte[] toBytes(short value) {
        // High byte first, so (short) 0x0102 becomes {0x01, 0x02} and formats as "01 02".
        return new byte[]{(byte) ((value >> 8) & 255), (byte) (value & 255)};
    }


    public static byte[] toBytes(byte value) {
        return new byte[]{value};
    }

}
