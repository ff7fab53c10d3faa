/*
 * Resumption state for checkDroneLock: invokeSuspend keeps the incoming result in local0, sets the
 * top bit of local1 and calls checkDroneLock again, passing null and this object.
 */
package account;

import continuations.ContinuationImpl2;

public final class DroneCheckState
		extends ContinuationImpl2 {
	public Object local0;
	public String originalcode;
	public int local1;

	public DroneCheckState(DroneApiRepository repo,
	                        ContinuationImpl2 completion) {
		super(completion);
		this.owner = repo;
	}

	public final DroneApiRepository owner;

	@Override
	public Object invokeSuspend(Object $result) {
		local0 = $result;
		local1 |= Integer.MIN_VALUE;
		return owner.checkDroneLock(null, this);
	}
}
