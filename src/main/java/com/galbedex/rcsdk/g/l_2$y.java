package com.galbedex.rcsdk.g;

import com.galbedex.rcsdk.common.callback.CompletionCallbackWith;

/** The deferred steps of {@link l_2}, run by the SDK's runnables. */
public final class l_2$y {

    private l_2$y() {
    }

    /** Runs service's request of first and second; its answer goes to callback. */
    public static void a(CompletionCallbackWith callback, l_2 service, String first, String second) {
        service.request(first, second, callback);
    }
}
