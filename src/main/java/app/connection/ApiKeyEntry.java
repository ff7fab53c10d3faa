/*
 * Pairs an API name with a LazyFactory; both are fixed in the constructor and read through final
 * fields.
 */
package app.connection;

import app.choice.ChoiceListener;
import app.common.LazyFactory;

public final class ApiKeyEntry {
    public final String apiName;
    public final LazyFactory availability;

    public ApiKeyEntry(String apiName, LazyFactory availability, ChoiceListener tracker) {
        this.apiName = apiName;
        this.availability = availability;
    }
}
