// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.constant.SpinnerStyle), which
// is not served: how a header or footer moves with the spinner.
package com.scwang.smartrefresh.layout.constant;

public final class SpinnerStyle {
    public static final SpinnerStyle Translate = new SpinnerStyle(0, true, false);
    public static final SpinnerStyle FixedBehind = new SpinnerStyle(1, false, false);
    public static final SpinnerStyle Scale = new SpinnerStyle(2, true, true);
    public static final SpinnerStyle FixedFront = new SpinnerStyle(3, false, false);
    public static final SpinnerStyle MatchLayout = new SpinnerStyle(4, true, false);

    /** The styles by their ordinal (the srlClassicsSpinnerStyle attribute's value). */
    public static final SpinnerStyle[] values = {Translate, FixedBehind, Scale, FixedFront, MatchLayout};

    public final int ordinal;
    public final boolean translate;
    public final boolean scale;

    private SpinnerStyle(int ordinal, boolean translate, boolean scale) {
        this.ordinal = ordinal;
        this.translate = translate;
        this.scale = scale;
    }
}
