/*
 * Paged view model whose pages come from the drone API repository: each fetch wraps the page
 * number and page size in a ServiceCallRunner built with the constant 1 and runs it behind a
 * network check.
 */
package app.log2;

import app.blocks.PagedViewModel;

import account.DroneApiRepository;
import account.ServiceCallRunner;

import coroutines.Completion;

import java.io.Serializable;

public final class SerialTaskRunner extends PagedViewModel {

    public SerialTaskRunner() {
        super(null);
    }

    @Override
    public final Serializable fetchPage(int page, int pageSize, kotlin.coroutines.Continuation continuation) {
        // StateViewModel makes the same call and differs only by passing 2 instead of 1.
        return (Serializable) DroneApiRepository.INSTANCE.requestWithNetworkCheck(true, (kotlin.jvm.functions.Function1) new ServiceCallRunner(page, pageSize, null, 1), continuation);
    }
}
