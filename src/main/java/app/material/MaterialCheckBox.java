/*
 * Checkbox that can tint its box from theme colors. The tint list is built once, cached in
 * tintList and reused after that. setUseMaterialThemeColors applies or clears it, and
 * onAttachedToWindow applies it again when the flag is on and the button has no tint. The static
 * stateList fixes which of the four colors goes with each enabled and checked state.
 */
package app.material;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.widget.CompoundButtonCompat;

import reflection.MathUtils;

public final class MaterialCheckBox extends AppCompatCheckBox {

    public static final int[][] stateList;
    public boolean useMaterialTheme;
    public ColorStateList tintList;

    /**
     * Each color is layered onto surface: controlActivated at full opacity for enabled checked,
     * onSurface at 0.54 for enabled unchecked, and onSurface at 0.38 for both disabled states.
     */
    private ColorStateList getMaterialThemeColorsTintList() {
        if (tintList == null) {
            int[] colors = new int[4];
            int controlActivated = MathUtils.getColor(this, 2130968833);
            int onSurface = MathUtils.getColor(this, 2130968852);
            int surface = MathUtils.getColor(this, 2130968875);
            int checked = onSurface;
            colors[0] = MathUtils.layer(surface, 1.0f, controlActivated);
            float unchecked = 0.54f;
            colors[1] = MathUtils.layer(surface, unchecked, checked);
            colors[2] = MathUtils.layer(surface, 0.38f, checked);
            colors[3] = MathUtils.layer(surface, 0.38f, checked);
            tintList = new ColorStateList(stateList, colors);
        }
        return tintList;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-applied only when no tint is present, so a tint set elsewhere is not overwritten.
        if (useMaterialTheme && CompoundButtonCompat.getButtonTintList(this) == null) {
            setUseMaterialThemeColors(true);
        }
    }

    public void setUseMaterialThemeColors(boolean useThemeColors) {
        useMaterialTheme = useThemeColors;
        if (useThemeColors) {
            CompoundButtonCompat.setButtonTintList(this, getMaterialThemeColorsTintList());
        } else {
            CompoundButtonCompat.setButtonTintList(this, null);
        }
    }

    static {
        // Row order must match the color order in getMaterialThemeColorsTintList; a negated
        // attribute means that state must be absent.
        int[][] stateList2 = {
                {android.R.attr.state_enabled, android.R.attr.state_checked},
                {android.R.attr.state_enabled, -android.R.attr.state_checked},
                {-android.R.attr.state_enabled, android.R.attr.state_checked},
                {-android.R.attr.state_enabled, -android.R.attr.state_checked}
        };
        stateList = stateList2;
    }

    public MaterialCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
