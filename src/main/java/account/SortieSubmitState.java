/*
 * Resumption state for submitSortie: invokeSuspend stores the result in local0, sets the top bit
 * of local1 and re-enters submitSortie with null and this object.
 */
package account;

import continuations.ContinuationImpl2;

public final class SortieSubmitState
		extends ContinuationImpl2 {
	public Object local0;
	public int local1;

	public SortieSubmitState(DroneApiRepository repo,
	                        ContinuationImpl2 completion) {
		super(completion);
		this.owner = repo;
	}

	public final DroneApiRepository owner;

	@Override
	public Object invokeSuspend(Object $result) {
		local0 = $result;
		local1 |= Integer.MIN_VALUE;
		return owner.submitSortie(null, this);
	}
}
