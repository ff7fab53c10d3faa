/*
 * Continuation frame for LazyHolder.resolve. On resume it stores the result in input, sets the
 * sign bit of flags, and calls resolve again with itself.
 */
package image.loader;

import continuations.ContinuationImpl2;
import scaling.ScaleOptions;

public final class ChainedRequest extends ContinuationImpl2 {
	public Object input,value;
	public int flags;
	public ScaleOptions options;
	public final LazyHolder owner;
	public ChainedRequest(LazyHolder owner, ContinuationImpl2 completion) {
		super(completion);
		this.owner = owner;
	}
	@Override
	public final Object invokeSuspend(Object result) {
		input = result;
		flags |= Integer.MIN_VALUE;
		return owner.resolve(this);
	}
}
