package constraint;

/**
 * The attribute arrays the constraint-set parsers read their XML with: ConstraintLayout's own
 * styleables (the constraintlayout library's R, on the class path).
 */
public final class Styleable {

    /** Transform (elevation, rotation, scale, pivot, translation) of a constraint. */
    public static final int[] TRANSFORM_ATTRIBUTES = androidx.constraintlayout.widget.R.styleable.Transform;

    /** PropertySet (alpha, visibility, visibility mode, progress) of a constraint. */
    public static final int[] CIRCLE_ATTRIBUTES = androidx.constraintlayout.widget.R.styleable.PropertySet;

    /** Layout (size, margins, anchors, chains, bias) of a constraint. */
    public static final int[] CONSTRAINT_ATTRIBUTES = androidx.constraintlayout.widget.R.styleable.Layout;

    /** Motion (path arc, easing, stagger, relative target) of a constraint. */
    public static final int[] LAYOUT_ATTRIBUTES = androidx.constraintlayout.widget.R.styleable.Motion;

    /** State of a ConstraintLayoutStates file (its id and constraint-set layout). */
    public static final int[] STATE_ATTRIBUTES = androidx.constraintlayout.widget.R.styleable.State;

    private Styleable() {
    }
}
