/*
 * Holds the paused state of NaviInsertAdapter.decode: the last result, a label, and the adapter,
 * bitmap, factory, options and sampler kept across a pause. invokeSuspend records the result and
 * calls decode again with this object.
 */
package app.bitmap;

import android.graphics.Bitmap;

import continuations.ContinuationImpl2;
import render.RecalcTask;
import render.Sampler;

public final class DecodeJob extends ContinuationImpl2 {
    public NaviInsertAdapter L$0;
    public Object result;
    public int label;
    public Bitmap dst;
    public DefaultHolder factory;
    public RecalcTask options;
    public Sampler sampler;
    public final NaviInsertAdapter this$0;

    public DecodeJob(NaviInsertAdapter outer, ContinuationImpl2 completion) {
        super(completion);
        this.this$0 = outer;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // OR with Integer.MIN_VALUE sets only the sign bit and leaves the other bits of label
        // unchanged.
        this.label |= Integer.MIN_VALUE;
        return NaviInsertAdapter.decode(this.this$0, null, this);
    }
}
