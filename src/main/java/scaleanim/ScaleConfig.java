/*
 * Scale animation preset chosen by presetIndex. applyHorizontalPivot sets each preset's start
 * scales and entry pivots, and applyVerticalPivot sets its exit pivots, both from gravity codes
 * mapped through LogHelper. The static block builds presets 0 to 4 and keeps preset 4 as
 * defaultConfig.
 */
package scaleanim;

import app.fling.LogHelper;

public final class ScaleConfig extends BaseConfig {
    public static final ScaleConfig defaultConfig;

    static {
        new ScaleConfig(0);
        new ScaleConfig(1);
        new ScaleConfig(2);
        new ScaleConfig(3);
        defaultConfig = new ScaleConfig(4);
    }

    public final int presetIndex;

    public float scaleFromX;
    public float scaleToX;
    public float scaleFromY;
    public float scaleToY;

    public ScaleConfig(int presetIndex) {
        this.presetIndex = presetIndex;
        name = getClass().getSimpleName();
        interpolator = DEFAULT_INTERPOLATOR;
        duration = DEFAULT_DURATION;

        scaleFromX = scaleFromY = 0F;
        scaleToX = scaleToY = 1F;
        applyState();
    }

    // Each preset sets the start state first, then the end pivot.
    @Override
    public final void applyState() {
        // Any index outside 0 to 3 falls to the default case, which passes code 6 to both methods.
        switch(presetIndex) {
            case 0:
                resetScales();
                applyHorizontalPivot(2);
                applyVerticalPivot(4);
                break;
            case 1:
                resetScales();
                applyHorizontalPivot(4);
                applyVerticalPivot(2);
                break;
            case 2:
                resetScales();
                applyHorizontalPivot(3);
                applyVerticalPivot(5);
                break;
            case 3:
                resetScales();
                applyHorizontalPivot(5);
                applyVerticalPivot(3);
                break;
            default:
                resetScales();
                applyHorizontalPivot(6);
                applyVerticalPivot(6);
                break;
        }
    }

    public final void resetScales() {
        scaleFromX = scaleFromY = 0F;
        scaleToX = scaleToY = 1F;
        // 0.5 on every pivot means the view's centre until the gravity methods override it.
        pivotX = pivotXAlt = pivotY = pivotYAlt = 0.5F;
    }

    public final void applyHorizontalPivot(int... gravity) {
        // Sets both start scales to 1 and ORs the LogHelper.toFlag value of every code into one
        // mask. Flags 2, 4 and 7 collapse the X start scale to 0 and set pivotX; 3, 5 and 8 do the
        // same for Y. The checks are separate ifs, so when several flags match on one axis the
        // last one wins: a mask with both 2 and 4 leaves pivotX at 1.
        scaleFromX = scaleFromY = 1F;

        int flag = 0;
        for(int g: gravity) {
            flag |= LogHelper.toFlag(g);
        }

        if(LogHelper.hasFlag(2, flag)) {
            scaleFromX = 0F;
            pivotX = 0F;
        } if(LogHelper.hasFlag(4, flag)) {
            scaleFromX = 0F;
            pivotX = 1F;
        } if(LogHelper.hasFlag(7, flag)) {
            scaleFromX = 0F;
            pivotX = 0.5F;
        } if(LogHelper.hasFlag(3, flag)) {
            scaleFromY = 0F;
            pivotY = 0F;
        } if(LogHelper.hasFlag(5, flag)) {
            scaleFromY = 0F;
            pivotY = 1F;
        } if(LogHelper.hasFlag(8, flag)) {
            scaleFromY = 0F;
            pivotY = 0.5F;
        }
    }

    public final void applyVerticalPivot(int... gravity) {
        // Sets both end scales to 1 and leaves the start scales alone. The same flags set the exit
        // pivots pivotXAlt and pivotYAlt, again with the last match winning.
        scaleToX = scaleToY = 1F;

        int flag = 0;
        for(int g: gravity) {
            flag |= LogHelper.toFlag(g);
        }

        if(LogHelper.hasFlag(2, flag)) {
            pivotXAlt = 0F;
        } if(LogHelper.hasFlag(4, flag)) {
            pivotXAlt = 1F;
        } if(LogHelper.hasFlag(7, flag)) {
            pivotXAlt = 0.5F;
        } if(LogHelper.hasFlag(3, flag)) {
            pivotYAlt = 0F;
        } if(LogHelper.hasFlag(5, flag)) {
            pivotYAlt = 1F;
        } if(LogHelper.hasFlag(8, flag)) {
            pivotYAlt = 0.5F;
        }
    }

    @Override
    public final String toString() {
        // Only the four scales are printed; pivots, duration and interpolator are left out.
        String s = "";
        s += String.format("ScaleConfig{scaleFromX=%s, ", scaleFromX);
        s += String.format("scaleFromY=%s, ", scaleFromY);
        s += String.format("scaleToX=%s, ", scaleToX);
        s += String.format("scaleToY=%s}", scaleToY);
        return s;
    }
}
