package com.galbedex.rcsdk.g;

import com.galbedex.rcsdk.common.callback.CompletionCallbackWith;

/**
 * An RC SDK service that answers a request named by two strings through a callback; the request is
 * run later by runRequest (ResponseRunnable type 0).
 */
public interface l_2 {
    void request(String first, String second, CompletionCallbackWith callback);

    /** Runs service's request of first and second; its answer goes to callback. */
    static void runRequest(CompletionCallbackWith callback, l_2 service, String first, String second) {
        service.request(first, second, callback);
    }
}
