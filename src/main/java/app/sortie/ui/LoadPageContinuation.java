/*
 * Resumes SortieListPager.loadPage. invokeSuspend stores the result, sets the sign bit of label to
 * mark a resumption, and calls loadPage again with null and this continuation.
 */
package app.sortie.ui;

public final class LoadPageContinuation extends continuations.ContinuationImpl2 {
    public int index;
    public int label;
    public final SortieListPager owner;
    public Object result;

    public LoadPageContinuation(SortieListPager sortieListPager, continuations.ContinuationImpl2 coroutines) {
        super(coroutines);
        this.owner = sortieListPager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.loadPage(null, this);
    }
}
