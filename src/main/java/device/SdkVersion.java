/*
 * Reads Android's SDK level by reflection, so it also loads off Android.
 */
package device;

public abstract class SdkVersion {
    public static final Integer sdkInt;

    static {
        Integer value = null;
        try {
            Object o = Class.forName("android.os.Build$VERSION").getField("SDK_INT").get(null);
            value = o instanceof Integer ? (Integer) o : null;
        }
        catch (Throwable ignore) {
        }

        // Null when lookup fails or yields zero or less.
        sdkInt = (value != null && value > 0) ? value : null;
    }

}
