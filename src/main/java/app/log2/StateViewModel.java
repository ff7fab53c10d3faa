/*
 * Paged view model that fetches pages like SerialTaskRunner but builds its ServiceCallRunner with
 * 2, and adds a live data for results. refresh starts the paged load, then launches an
 * ActionCoroutine built with 21 and this model.
 */
package app.log2;

import androidx.lifecycle.MutableLiveData;

import app.ags.task.ActionCoroutine;

import app.blocks.PagedViewModel;

import account.DroneApiRepository;
import account.ServiceCallRunner;

import coroutines.Completion;

import java.io.Serializable;

public final class StateViewModel extends PagedViewModel {

    public final MutableLiveData resultLiveData = new MutableLiveData();

    public StateViewModel() {
        super(null);
    }

    @Override
    public final Serializable fetchPage(int page, int pageSize, kotlin.coroutines.Continuation continuation) {
        return (Serializable) DroneApiRepository.INSTANCE.requestWithNetworkCheck(true, (kotlin.jvm.functions.Function1) new ServiceCallRunner(page, pageSize, null, 2), continuation);
    }

    @Override
    public final void refresh() {
        // Both start from one refresh call: launchLoad first, then the coroutine.
        launchLoad();
        launchCoroutine(new ActionCoroutine(21, null, this));
    }
}
