/*
 * Callback that receives the supported decode formats as varargs.
 */
package com.selrevio.imagetransmission.decoder;

public interface IDecodeConfigListener {
    void onDecodeFormat(DecodeFormat ...supportFormat);
}
