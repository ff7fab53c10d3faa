/*
 * Builds a readable message from a map of API keys to ConnectionResult values. getMessage walks
 * every key, records each API's name with its result, and opens with a sentence that says whether
 * every result failed or only some did. The message is rebuilt on each call, so it reflects the
 * map's contents at that moment.
 */
package app.connection;

import app.action.ApiKey;
import app.cache.LruMap;
import app.service.client.Preconditions;

import com.google.android.gms.common.ConnectionResult;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * An {@link Exception} indicating that error(s) occurred while
 * trying to connect multiple APIs.
 */
public final class AvailabilityException extends Exception {
    public final LruMap results;

    public AvailabilityException(LruMap results) {
        this.results = results;
    }

    @Override
    public final String getMessage() {
        ArrayList list = new ArrayList<>();
        LruMap results = this.results;
        // Starts true and stays true only while every result checked so far is unsuccessful. For
        // example, results {A: failed, B: success} end as false and give "Some of the queried APIs
        // are unavailable." An empty map leaves it true, so the "None" sentence is followed by an
        // empty list.
        boolean noneAvailable = true;

        for (Iterator iterator = results.keySet().iterator(); iterator.hasNext(); ) {
            ApiKey key = (ApiKey) iterator.next();
            ConnectionResult result = (ConnectionResult) results.get(key);
            Preconditions.checkNotNull(result);
            noneAvailable &= !result.isSuccess();
            list.add(key.api.apiName + ": " + result);
        }

        StringBuilder builder = new StringBuilder();
        if (noneAvailable) {
            builder.append("None of the queried APIs are available. ");
        } else {
            builder.append("Some of the queried APIs are unavailable. ");
        }

        // Entries are separated by "; ", so two entries give "A: r1; B: r2" after the opening
        // sentence.
        builder.append(TextUtils.join("; ", list));
        return builder.toString();
    }
}
