package com.galbedex.rcsdk.common.payload;

/**
 * The deliveries of the AI-camera messages of CommonAICamera (the message listener it gives its
 * AiCamController) to one registered listener, under the compiled name of that listener that
 * PayloadAiCamTask and PayloadTrackTask (mode 1) call: the same deliveries as C12AI's.
 */
public final class CommonAICamera$1 extends C12AI$1 {

    private CommonAICamera$1() {
    }
}
