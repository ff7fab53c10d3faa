/*
 * State event carrying an API version. The constructor checks abiStability through
 * LogHelper.validate but keeps only the version, and toString prints the simple class name
 * followed by that version.
 */
package app.typing;

import app.fling.LogHelper;
import app.state3.StateEvent;
import versions.ApiVersion;

public final class StabilityMode implements StateEvent
{
    public final ApiVersion version;

    public StabilityMode(ApiVersion version, int abiStability) {
        LogHelper.validate(abiStability, "abiStability");
        this.version = version;
    }

    public final String toString() {
        return StabilityMode.class.getSimpleName() + ": " + version;
    }
}
