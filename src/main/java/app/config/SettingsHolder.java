/*
 * Mutable holder for a single common.Tag settings object.
 */
package app.config;

public final class SettingsHolder {
    public common.Tag settings;
}
