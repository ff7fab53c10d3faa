/*
 * Mutable holder for a single FunctionWrapper config reference.
 */
package app.config;

import app.modifier.FunctionWrapper;

public final class ConfigHolder {
    public FunctionWrapper config;
}
