/*
 * Reads header fields of a raw remote-control frame in one of two byte layouts, picked by the
 * variant passed to the constructor. Variant 0 takes the command id from byte 9, the payload
 * length from bytes 5-6 and the payload from byte 14; any other variant uses byte 7, bytes 3-4 and
 * byte 8.
 */
package com.selrevio.imagetransmission.contract.parser;

import android.content.Context;

import common.Config;

import java.util.Arrays;

public final class AlternateWiredRCParser extends WiredRCParser {
    public final int variant;
    public AlternateWiredRCParser(Context ctx, int v1, int v2) {
        super(ctx, v1);
        this.variant = v2;
    }

    @Override
    public final int getCmdId(byte[] arr) {
        switch (variant) {
            case 0:
                int idx = arr[9];
                idx &= 255;
                return idx;
        }
        int idx = arr[7];
        idx &= 255;
        return idx;
    }

    @Override
    public final byte[] getProtocolData(byte[] arr, int obj) {
        switch (variant) {
            case 0:
                int version = Config.protocolVersion;
                return Arrays.copyOfRange(arr, 14, obj + 14);
        }
        int version = Config.protocolVersion;
        return Arrays.copyOfRange(arr, 8, obj + 8);
    }

    @Override
    public final int gteProtocolDataLen(byte[] arr) {
        switch (variant) {
            case 0:
                // The length is a little-endian 16-bit value: a low byte of 0x2C and a high byte
                // of 0x01 give 0x012C = 300.
                int idx = arr[5] & 255;
                int idx2 = arr[6];
                int sh = 8;
                idx2 <<= sh;
                int mk = 65280;
                idx2 &= mk;
                idx |= idx2;
                return idx;
        }
        int sh = 8;
        int idx = arr[3] & 255;
        int idx2 = arr[4];
        int mk = 65280;
        idx2 <<= sh;
        idx2 &= mk;
        idx |= idx2;
        return idx;
    }
}
