/*
 * Base for scale animation settings: it holds the interpolator, duration and entry and exit
 * pivots, and builds a ScaleAnimation from them. createAnimation casts this to ScaleConfig, so any
 * other subclass throws ClassCastException there. After building, it resets duration, interpolator
 * and pivots and calls applyState so the subclass restores its preset for the next animation.
 */
package scaleanim;

import android.content.res.Resources;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import java.util.Optional;

import logging.DebugLog;

public abstract class BaseConfig {
    public static final long DEFAULT_DURATION;
    public static final AccelerateDecelerateInterpolator DEFAULT_INTERPOLATOR;

    static {
        // Read once, when the class is initialized, from the system's medium animation time.
        DEFAULT_DURATION = Resources.getSystem().getInteger(android.R.integer.config_mediumAnimTime);
        DEFAULT_INTERPOLATOR = new AccelerateDecelerateInterpolator();
    }

    public AccelerateDecelerateInterpolator interpolator;
    public long duration;

    public float pivotXAlt;
    public float pivotYAlt;
    public float pivotX;
    public float pivotY;

    public String name;

    public abstract void applyState();

    public final int classHash() {
        // Hashes text like "class scaleanim.ScaleConfig", so every instance of one class gives the
        // same value.
        return String.valueOf(getClass()).hashCode();
    }

    // Exit animations swap the from/to scales and use the alternate pivot.
    public final ScaleAnimation createAnimation(boolean isExit) {
        // Logging runs only when DebugLog is enabled; the interpolator is shown by its simple
        // class name, or "null" when unset.
        if(DebugLog.enabled.get()) {
            StringBuilder sb = new StringBuilder("BaseConfig{interpolator=");
            String sr = Optional.ofNullable(interpolator)
                    .map(v -> v.getClass().getSimpleName())
                    .orElse("null");
            sb.append(sr).append(", ");
            sb.append("duration=").append(duration).append(", ");
            sb.append("pivotX=").append(pivotX).append(", ");
            sb.append("pivotY=").append(pivotY).append(", ");
            sb.append("fillBefore=").append(false).append(", ");
            sb.append("fillAfter=").append(true).append("}");

            String stateMsg = sb.toString();
            DebugLog.log(1, name, new Object[]{stateMsg, toString()});
        }

        ScaleConfig config = (ScaleConfig) this;
        // For example, with scaleFromX 0 and scaleToX 1, an entry animation scales X from 0 to 1
        // and an exit animation from 1 to 0.
        float fromX = isExit ? config.scaleToX : config.scaleFromX;
        float toX = isExit ? config.scaleFromX : config.scaleToX;

        float fromY = isExit ? config.scaleToY : config.scaleFromY;
        float toY = isExit ? config.scaleFromY : config.scaleToY;

        // RELATIVE_TO_SELF makes each pivot a fraction of the view's own size, so 0.5 is its
        // centre.
        float xAlt = isExit ? config.pivotXAlt : config.pivotX;
        float yAlt = isExit ? config.pivotYAlt : config.pivotY;

        ScaleAnimation result = new ScaleAnimation(
                fromX, toX, fromY, toY,
                Animation.RELATIVE_TO_SELF, xAlt,
                Animation.RELATIVE_TO_SELF, yAlt
        );

        result.setFillBefore(false);
        result.setFillAfter(true);
        result.setDuration(config.duration);
        result.setInterpolator(config.interpolator);

        // Done only after the animation is built, so a changed duration or interpolator affects
        // one animation; applyState then restores the preset's scales and pivots.
        duration = DEFAULT_DURATION;
        interpolator = DEFAULT_INTERPOLATOR;

        pivotYAlt = pivotX = pivotY = 0F;
        applyState();

        return result;
    }
}
