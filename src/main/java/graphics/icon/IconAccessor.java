/*
 * Static readers for an icon's resource package, resource id, type and URI. Each takes an Object
 * and casts it to Icon.
 */
package graphics.icon;

import android.graphics.drawable.Icon;
import android.net.Uri;

public abstract class IconAccessor {

    /**
     * Any argument that is not an Icon throws ClassCastException.
     */
    public static String getResPackage2(Object icon) {
        return ((Icon) icon).getResPackage();
    }

    public static int getResId2(Object icon) {
        return ((Icon) icon).getResId();
    }

    public static int getType2(Object icon) {
        return ((Icon) icon).getType();
    }

    public static Uri getUri2(Object icon) {
        return ((Icon) icon).getUri();
    }
}
