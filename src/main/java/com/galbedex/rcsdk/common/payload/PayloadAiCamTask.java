/*
 * Runnable that carries a SkyAiCamMsgListener and fourteen int values into a precise-landing
 * dispatch, so the dispatch can be queued and run later on another thread. The mode picks the
 * static dispatchPreciseLanding on C12AI$1 or the one on CommonAICamera$1. Both receive the
 * listener followed by value1 through value14 in field order.
 */
package com.galbedex.rcsdk.common.payload;

public final class PayloadAiCamTask implements Runnable {
    public final int value1;
    public final int value2;
    public final int value3;
    public final int value4;
    public final int value5;
    public final int value6;
    public final int value7;
    public final int value8;
    public final int value9;
    public final int value10;
    public final int value11;
    public final int value12;
    public final int value13;
    public final int value14;
    // Selects which camera handler run() invokes.
    public final int mode;

    public final SkyAiCamMsgListener listener;


    /**
     * Arguments i through i14 map in order to value1 through value14. The fifteenth int, i15, is
     * the mode rather than a value, so callers must pass it after all fourteen values.
     */
    public PayloadAiCamTask(SkyAiCamMsgListener skyAiCamMsgListener, int i, int i2, int i3,
                                             int i4, int i5, int i6, int i7, int i8, int i9, int i10,
                                             int i11, int i12, int i13, int i14, int i15) {
        this.mode = i15;
        this.listener = skyAiCamMsgListener;
        this.value1 = i;
        this.value2 = i2;
        this.value3 = i3;
        this.value4 = i4;
        this.value5 = i5;
        this.value6 = i6;
        this.value7 = i7;
        this.value8 = i8;
        this.value9 = i9;
        this.value10 = i10;
        this.value11 = i11;
        this.value12 = i12;
        this.value13 = i13;
        this.value14 = i14;
    }

    @Override
    public final void run() {
        // Mode 0 dispatches through C12AI$1 and any other value through CommonAICamera$1. Both
        // calls pass the same argument list, so the field order here must match both dispatch
        // signatures.
        switch (this.mode) {
            case 0:
                C12AI$1.dispatchPreciseLanding(this.listener, this.value1, this.value2, this.value3, this.value4, this.value5, this.value6, this.value7, this.value8, this.value9, this.value10, this.value11, this.value12, this.value13, this.value14);
                return;
            default:
                CommonAICamera$1.dispatchPreciseLanding(this.listener, this.value1, this.value2, this.value3, this.value4, this.value5, this.value6, this.value7, this.value8, this.value9, this.value10, this.value11, this.value12, this.value13, this.value14);
                return;
        }
    }
}
