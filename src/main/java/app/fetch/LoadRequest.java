/*
 * Resume state for LoadContext.execute: invokeSuspend stores the resumed value, sets the top bit
 * of stateFlags and calls execute again with this object.
 */
package app.fetch;

import continuations.ContinuationImpl2;

public final class LoadRequest extends ContinuationImpl2 {
  public final LoadContext owner;

  public LoadRequest(LoadContext owner, ContinuationImpl2 continuation) {
    super(continuation);
    this.owner = owner;
  }

  public Object value;
  public int stateFlags;

  @Override public final Object invokeSuspend(Object result) {
    value = result;
    stateFlags |= 0x80000000;
    return owner.execute(null, this);
  }
}
