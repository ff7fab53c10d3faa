package com.galbedex.rcsdk.common.callback;

import com.galbedex.rcsdk.common.error.SkyException;

/** Result of an SDK call without a value: error is null on success. */
public interface CompletionCallback {
    void onResult(SkyException error);
}
