/*
 * Saves the state of a suspend call in RouteFileStore.run across a suspension: the file store, a
 * download helper, the last result and a state label. When resumed, it stores the result, flags
 * the label, and calls run again with itself.
 */
package app.route;

import media.download.DownloadHelper;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StateMachineCont extends ContinuationImpl {
    public RouteFileStore delegate;
    public DownloadHelper owner;
    public Object result;
    public int label;
    public final RouteFileStore coroutine;

    public StateMachineCont(RouteFileStore routeFileStore, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.coroutine = routeFileStore;
    }

    final public Object invokeSuspend(Object object) {
        this.result = object;
        // Setting the sign bit flags the label, so run can tell a resume from a fresh call; the
        // low bits keep the state number.
        this.label |= Integer.MIN_VALUE;
        return this.coroutine.run(this);
    }
}
