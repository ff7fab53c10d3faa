package widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

/**
 * A check box whose animated button drawable is tinted by tintList for the state in stateSet
 * (see app.drawable2.AnimationCallbackAdapter, which re-applies the tint while it animates).
 */
public class TintedButton extends AppCompatCheckBox {

    /** Tint of the button drawable; null leaves the drawable untinted. */
    public ColorStateList tintList;

    /** The drawable state the tint is picked for. */
    public int[] stateSet = new int[0];

    public TintedButton(Context context) {
        super(context);
    }

    public TintedButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setButtonTint(ColorStateList tint) {
        tintList = tint;
        refreshDrawableState();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        stateSet = getDrawableState();
    }
}
