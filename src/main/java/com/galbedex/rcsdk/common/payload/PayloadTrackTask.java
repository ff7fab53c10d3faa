/*
 * Runnable that carries a listener, a tracking status, a video stream type and thirteen int values
 * into a target dispatch, so the dispatch can be queued and run later. Mode 0 goes through
 * C12AI$1.dispatchTarget and any other value through CommonAICamera$1.dispatchTarget. Each
 * receives the listener, status, stream type and value1 through value13 in field order.
 */
package com.galbedex.rcsdk.common.payload;

public final class PayloadTrackTask implements Runnable {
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
    // Selects which camera handler run() invokes.
    public final int mode;
    public final SkyAiCamMsgListener listener;
    public final TrackStatus status;
    public final VideoStreamType streamType;

    /**
     * The three objects come first, then i through i13 fill value1 through value13 in order. The
     * last int, i14, is the mode and not a value.
     */
    public PayloadTrackTask(SkyAiCamMsgListener skyAiCamMsgListener, TrackStatus trackStatus, VideoStreamType videoStreamType, int i, int i2, int i3, int i4, int i5, int i6, int i7, int i8, int i9, int i10, int i11, int i12, int i13, int i14) {
        this.mode = i14;
        this.listener = skyAiCamMsgListener;
        this.status = trackStatus;
        this.streamType = videoStreamType;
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
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Both branches pass identical arguments, so the mode alone decides which class handles
        // the target update.
        switch (this.mode) {
            case 0:
                C12AI$1.dispatchTarget(this.listener, this.status, this.streamType, this.value1, this.value2, this.value3, this.value4, this.value5, this.value6, this.value7, this.value8, this.value9, this.value10, this.value11, this.value12, this.value13);
                return;
            default:
                CommonAICamera$1.dispatchTarget(this.listener, this.status, this.streamType, this.value1, this.value2, this.value3, this.value4, this.value5, this.value6, this.value7, this.value8, this.value9, this.value10, this.value11, this.value12, this.value13);
                return;
        }
    }
}
