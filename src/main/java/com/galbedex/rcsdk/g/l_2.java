package com.galbedex.rcsdk.g;

import com.galbedex.rcsdk.common.callback.CompletionCallbackWith;

/**
 * An RC SDK service that answers a request named by two strings through a callback; the request is
 * run later by l_2$y.a (ResponseRunnable type 0).
 */
public interface l_2 {
    void request(String first, String second, CompletionCallbackWith callback);
}
