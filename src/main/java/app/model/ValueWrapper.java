/*
 * A Field that only keeps a reference to its SettingsPopup source.
 */
package app.model;

import contracts.Field;

public final class ValueWrapper implements Field {

    public final SettingsPopup source;

    public ValueWrapper(SettingsPopup source) {
        this.source = source;
    }
}
