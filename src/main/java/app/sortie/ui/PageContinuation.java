/*
 * Continuation for BlockPageLoader.fetchPage. Its items and page fields can hold values between
 * steps. On resume it stores the result, sets the sign bit of label and calls fetchPage(0, 0,
 * this), so the method continues from its label.
 */
package app.sortie.ui;

import com.ixdenix.ags.model.Page;

import java.util.ArrayList;

public final class PageContinuation extends continuations.ContinuationImpl2 {
    public ArrayList items;
    public Page page;
    public int label;
    public final BlockPageLoader owner;
    public Object result;

    public PageContinuation(BlockPageLoader blockPageLoader, continuations.ContinuationImpl2 coroutines) {
        super(coroutines);
        this.owner = blockPageLoader;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.fetchPage(0, 0, this);
    }
}
