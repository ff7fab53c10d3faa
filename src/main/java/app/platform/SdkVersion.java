/*
 * Reads Build.VERSION.SDK_INT by reflection once, at class load. sdkInt is null when the lookup
 * fails, the value is not an Integer, or it is not positive.
 */
package app.platform;

public abstract class SdkVersion {
    public static final Integer sdkInt;

    static {
        Object obj;
        Integer num = null;
        try {
            obj = Class.forName("android.os.Build$VERSION").getField("SDK_INT").get(null);
        } catch (Throwable unused) {
            obj = null;
        }
        Integer num2 = obj instanceof Integer ? (Integer) obj : null;
        if (num2 != null && num2.intValue() > 0) {
            num = num2;
        }
        sdkInt = num;
    }
}
