/*
 * Keeps the locals of processSorties across suspensions, such as the sortie list, iterator,
 * current sortie, index and DAOs. The runner fixed at construction is the object whose
 * processSorties is re-entered on resumption.
 */
package app.block;

import com.ixdenix.ags.model.Sortie;

import java.util.Iterator;
import java.util.List;

/** State machine frame for [CoroutineRunner.processSorties]. */
public final class SortieListContinuation extends continuations.ContinuationImpl2 {
    public Object argument;
    public CoroutineRunner coroutine;
    public PathResult cursor;
    public Iterator iterator;
    public NaviDao naviDao;
    public final CoroutineRunner runner;
    public Sortie sortie;
    public BatteryMonitor sortieDao;
    public List sorties;
    public int state;
    public int index;

    public SortieListContinuation(CoroutineRunner runner, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.runner = runner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.argument = obj;
        // The sign bit flags a resumption. null is passed as the first argument, together with
        // this frame.
        this.state |= Integer.MIN_VALUE;
        return this.runner.processSorties(null, this);
    }
}
