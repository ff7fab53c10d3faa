/*
 * Builds a table indexed by DeviceType ordinal once, at class load, in which H16 maps to 1 and
 * every other type stays 0.
 */
package app.breakpoint;

import com.galbedex.rcsdk.common.DeviceType;

public abstract class DeviceTypeSwitchMap {
    public static final int[] $SwitchMap$com$galbedex$rcsdk$common$DeviceType = new int[DeviceType.values().length];

    static {
        try {
            $SwitchMap$com$galbedex$rcsdk$common$DeviceType[DeviceType.H16.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
            // constant missing from the SDK at runtime
        }
    }
}
