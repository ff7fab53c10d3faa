/*
 * Pages plans 40 at a time through DroneApiRepository, filtered by query and an optional start
 * time. refresh restarts paging from page 1 and launches FetchSuspendLambda jobs with modes 0 and
 * 2 every time. Modes 3 and 1 run only when no start time is set and lastState or pendingState,
 * respectively, holds no items yet.
 */
package app.blocks;

import account.DroneApiRepository;
import account.ServiceFetchCall;
import java.io.Serializable;
import java.util.List;

public final class PlanViewModel2 extends PagedViewModel {
    public final androidx.lifecycle.MutableLiveData loadedState = new androidx.lifecycle.MutableLiveData();
    public final androidx.lifecycle.MutableLiveData lastState = new androidx.lifecycle.MutableLiveData();
    public final androidx.lifecycle.MutableLiveData pendingState = new androidx.lifecycle.MutableLiveData();

    public final androidx.lifecycle.MutableLiveData errorState = new androidx.lifecycle.MutableLiveData();

    public Long startTime;
    public String query = "";

    public PlanViewModel2() {
        // Replaces the default page size of 20 that the no-argument PagedViewModel constructor
        // uses.
        super(40);
    }

    @Override
    public final Serializable fetchPage(int pageIndex, int pageSize, kotlin.coroutines.Continuation continuation) {
        // query is empty unless it has been set, and startTime may be null.
        return (Serializable) DroneApiRepository.INSTANCE.requestWithNetworkCheck(true,
                new ServiceFetchCall(query, pageIndex, pageSize, startTime, null), continuation);
    }

    @Override
    public final void refresh() {
        launchLoad();
        launch(new FetchSuspendLambda(this, null, 0));
        launch(new FetchSuspendLambda(this, null, 2));
        // Without a start time, reload the lists that are unset or empty
        if (startTime == null) {
            androidx.lifecycle.MutableLiveData lastState = this.lastState;
            // A null value or an empty list counts as not loaded; a non-empty list is left as it
            // is.
            if (lastState.getValue() == null || (((List) lastState.getValue()) != null && ((List) lastState.getValue()).size() == 0)) {
                launch(new FetchSuspendLambda(this, null, 3));
            }
            androidx.lifecycle.MutableLiveData pendingState = this.pendingState;
            if (pendingState.getValue() == null || (((List) pendingState.getValue()) != null && ((List) pendingState.getValue()).size() == 0)) {
                launch(new FetchSuspendLambda(this, null, 1));
            }
        }
    }
}
