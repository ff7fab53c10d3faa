package com.galbedex.rcsdk.common.callback;

import com.galbedex.rcsdk.common.error.SkyException;

/** Result of an SDK call that yields a value of type T. */
public interface CompletionCallbackWith<T> {
    void onSuccess(T result);

    void onFailure(SkyException error);
}
