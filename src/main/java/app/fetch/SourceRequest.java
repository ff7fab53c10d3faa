/*
 * Resume state for LoadContext.load: invokeSuspend stores the resumed value in input, sets the top
 * bit of stateFlags and calls load again with this object. The source, listener and result fields
 * are not touched here.
 */
package app.fetch;

import sources.SourceListener;

import continuations.ContinuationImpl2;

public final class SourceRequest extends ContinuationImpl2 {
  public final LoadContext owner;

  public SourceRequest(LoadContext owner, ContinuationImpl2 continuation) {
    super(continuation);
    this.owner = owner;
  }

  public LoadContext source;
  public SourceListener listener;
  public Object result;
  public int stateFlags;

  public Object input;

  @Override public final Object invokeSuspend(Object result) {
    this.input = result;
    stateFlags |= 0x80000000;
    return owner.load(this);
  }
}
