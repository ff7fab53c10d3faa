/*
 * Resumption state for createBlock: invokeSuspend keeps the incoming result in local1, sets the
 * top bit of local2 and calls createBlock again with null and this object.
 */
package account;

import com.ixdenix.ags.model.Block;

import continuations.ContinuationImpl2;

public final class BlockCreateState
		extends ContinuationImpl2 {
	public Block local0;
	public Object local1;
	public int local2;

	public BlockCreateState(DroneApiRepository repo,
	                        ContinuationImpl2 completion) {
		super(completion);
		this.owner = repo;
	}

	public final DroneApiRepository owner;

	@Override
	public Object invokeSuspend(Object $result) {
		local1 = $result;
		local2 |= Integer.MIN_VALUE;
		return owner.createBlock(null, this);
	}
}
