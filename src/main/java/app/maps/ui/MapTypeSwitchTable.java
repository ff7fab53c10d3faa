package app.maps.ui;

import com.naver.maps.map.ne;

public abstract class MapTypeSwitchTable {
    // Switch case index for each ne constant, looked up by ordinal
    public static final int[] $SwitchMap$com$naver$maps$map$ne = new int[ne.values().length];

    static {
        // Each ne ordinal maps to a case number from 1 to 4; ordinals never set stay 0.
        try {
            $SwitchMap$com$naver$maps$map$ne[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$naver$maps$map$ne[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$naver$maps$map$ne[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$naver$maps$map$ne[3] = 4;
        } catch (NoSuchFieldError e) {}
    }
}
