// Stand-in for SmartRefreshLayout 1.x (SpinnerStyle, R8-renamed y5.v_2 as the app's code names it),
// which is not served: how a header or footer moves with the spinner.
package y5;

public final class v_2 {
    public static final v_2 Translate = new v_2(0, true, false);
    public static final v_2 FixedBehind = new v_2(1, false, false);
    public static final v_2 Scale = new v_2(2, true, true);
    public static final v_2 FixedFront = new v_2(3, false, false);
    public static final v_2 MatchLayout = new v_2(4, true, false);

    /** The styles by their ordinal (the srlClassicsSpinnerStyle attribute's value). */
    public static final v_2[] this_ = {Translate, FixedBehind, Scale, FixedFront, MatchLayout};

    /** The ordinal. */
    public final int if_;
    public final boolean translate;
    public final boolean scale;

    private v_2(int ordinal, boolean translate, boolean scale) {
        this.if_ = ordinal;
        this.translate = translate;
        this.scale = scale;
    }
}
