package com.selrevio.imagetransmission.decoder;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

import android.util.Log;

import java.io.IOException;

/**
 * Decode type 1: the same frame path as HardDecoder, but on the platform's software codec
 * (c2.android.* / OMX.google.*), used when the hardware codec cannot be created or the user picks
 * software decoding.
 */
public class SoftDecoder extends HardDecoder {

    public SoftDecoder(Context context, int encodeMime) {
        super(context, encodeMime);
        this.mDecodeType = 1;
        String mime = encodeMime == ENCODE_MIME_H265 ? "video/hevc" : "video/avc";
        String name = findSoftwareDecoder(mime);
        if (name == null) {
            // No software codec for this format: keep whatever the hardware path created.
            Log.w("SoftDecoder", "no software decoder for " + mime);
            return;
        }
        MediaCodec previous = this.codec;
        try {
            this.codec = MediaCodec.createByCodecName(name);
            if (previous != null) {
                previous.release();
            }
            Log.d("SoftDecoder", "using " + name);
        } catch (IOException | IllegalArgumentException e) {
            Log.e("SoftDecoder", "failed to create " + name, e);
            this.codec = previous;
        }
    }

    private static String findSoftwareDecoder(String mime) {
        MediaCodecInfo[] infos = new MediaCodecList(MediaCodecList.ALL_CODECS).getCodecInfos();
        for (MediaCodecInfo info : infos) {
            if (info.isEncoder()) continue;
            String name = info.getName();
            boolean software = name.startsWith("OMX.google.") || name.startsWith("c2.android.");
            if (!software) continue;
            for (String type : info.getSupportedTypes()) {
                if (type.equalsIgnoreCase(mime)) {
                    return name;
                }
            }
        }
        return null;
    }
}
