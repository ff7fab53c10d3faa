/*
 * Spray state for one navigation id: fix, width and spray integers with speed and height.
 */
package app.core;

/**
 * 播撒数据
 */
public final class SprayInfo {
    public int naviId;
    public int sprayFix;
    public int sprayWidth;
    public int spray;
    public float speed;
    public float height;

    @Override
    public String toString() {
        // No locale is given, so the decimal separator follows the device's default locale.
        return String.format("naviId:%d, spray_fix:%d, spray_width:%d, spray:%d, speed:%.2f, height:%.2f",
                naviId, sprayFix, sprayWidth, spray, speed, height);
    }
}
