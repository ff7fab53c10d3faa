package com.selrevio.imagetransmission.decoder;

/**
 * Told when a decoder cannot work. codeType is the decoder's decode type (0 = hardware);
 * errorCode 1 means the codec could not be created, which makes the parser fall back to the
 * software decoder.
 */
public interface IDecodeListener {
    void onDecodeFailed(int codeType, int errorCode);
}
