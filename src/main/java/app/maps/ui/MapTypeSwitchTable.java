package app.maps.ui;

import com.naver.maps.map.LocationTrackingMode;

public abstract class MapTypeSwitchTable {
    // Switch case index for each LocationTrackingMode constant, looked up by ordinal
    public static final int[] $SwitchMap$com$naver$maps$map$LocationTrackingMode = new int[LocationTrackingMode.values().length];

    static {
        // Each LocationTrackingMode ordinal maps to a case number from 1 to 4; ordinals never set stay 0.
        try {
            $SwitchMap$com$naver$maps$map$LocationTrackingMode[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$naver$maps$map$LocationTrackingMode[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$naver$maps$map$LocationTrackingMode[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$naver$maps$map$LocationTrackingMode[3] = 4;
        } catch (NoSuchFieldError e) {}
    }
}
